/*
 * Plain holder for one uploaded photo's full-size, thumbnail and square-thumbnail paths plus an
 * image URL, each set and read separately through its getter and setter.
 */
package com.welvitor.jsdx.webview.model;

public class AppUploadPhoto {
	private String photoPath;//图片
	private String thumbnailPath;//图片缩略图
	private String thumbnailSquarePath;//图片方形缩略图
	/**
	 * imgUrl stands alone: no setter derives it from the paths, or the paths from it, so a caller
	 * must fill each field itself.
	 */
	private String imgUrl;
	public String getPhotoPath() {
		return photoPath;
	}
	public String getThumbnailPath() {
		return thumbnailPath;
	}
	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}
	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}
	public String getThumbnailSquarePath() {
		return thumbnailSquarePath;
	}
	public void setThumbnailSquarePath(String thumbnailSquarePath) {
		this.thumbnailSquarePath = thumbnailSquarePath;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	
}
