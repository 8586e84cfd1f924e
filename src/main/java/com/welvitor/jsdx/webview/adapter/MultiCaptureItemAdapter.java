/*
 * Shows photos to upload in a BaseAdapter grid or list. A row with a local square thumbnail path
 * decodes that file at once; a row without one downloads its image by link with OkHttp. The
 * download finishes on a background thread, so its bytes, the link and the target ImageView are
 * packed into a Message, and the handler field decodes and sets the image on its own thread. Each
 * ImageView's tag holds the link its current row wants, so a late download meant for a recycled
 * cell is dropped. The add, remove and clear methods change the shared list and call
 * notifyDataSetChanged so the view redraws.
 */
package com.welvitor.jsdx.webview.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welvitor.jsdx.R;
import com.welvitor.jsdx.webview.model.AppUploadPhoto;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 调用系统相机前，在单击页面上传图片时，显示图片的adapter类
 *
 */
public class MultiCaptureItemAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Kept by reference, not copied, so getDataList and the caller see the same list; changes made
	 * directly on it need a notifyDataSetChanged to show.
	 */
	private List<AppUploadPhoto> mList;
	private LayoutInflater mInflater;

	/**
	 * 构造函数
	 */
	public MultiCaptureItemAdapter(Context context, List<AppUploadPhoto> list) {
		this.mList = list;
		this.mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an item's id changes when something is added or removed
		// before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UploadPhotoViewHolder mViewHolder;
		// Only a new cell inflates the layout and looks up its ImageView; a recycled cell reuses
		// the holder stored in its tag.
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.multi_capture_item,
					null);
			mViewHolder = new UploadPhotoViewHolder();
			mViewHolder.icon = (ImageView) convertView.findViewById(R.id.multi_capture_thumbnail);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (UploadPhotoViewHolder) convertView.getTag();
		}
		mViewHolder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mViewHolder.icon.setPadding(10, 5, 5, 5);

		final AppUploadPhoto appUploadPhoto = mList.get(position);
		String imgPath = appUploadPhoto.getThumbnailSquarePath();
		// A null or empty local path sends the row down the network branch.
		if (imgPath == null || imgPath.equals("")) {
			UploadPhotoViewHolder holder = mViewHolder;
			// 复用了别的行的格子时先清掉旧图，并记下本行要的图片链接
			if (!appUploadPhoto.getImgUrl().equals(holder.icon.getTag())) {
				holder.icon.setImageBitmap(null);
			}
			holder.icon.setTag(appUploadPhoto.getImgUrl());
			//没有本地缩略图,通过图片的链接进行抓取
			OkHttpClient okHttpClient = new OkHttpClient();
			Request request = new Request.Builder().url(appUploadPhoto.getImgUrl()).build();
			Call call = okHttpClient.newCall(request);
			// enqueue returns at once and calls back on an OkHttp worker thread, which must not
			// touch views; that is why the result goes through the handler.
			call.enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {

				}
				@Override
				public void onResponse(Call call, Response response) throws IOException {
					// The whole body is read into memory here, off the UI thread, so the handler
					// only has to decode it.
					byte[] bytes = response.body().bytes();
					Message message = handler.obtainMessage();
					message.what = 1;
					Bundle bundle = new Bundle();
					bundle.putByteArray("imgByte", bytes);
					// The link is sent with the bytes so the handler can compare it with the
					// view's tag when the message arrives, not when the request was made.
					bundle.putString("imgUrl", appUploadPhoto.getImgUrl());
					message.setData(bundle);
					// The target view travels with the message; the handler sets the image only if
					// the view still shows the row of this link.
					message.obj = holder.icon;
					handler.sendMessage(message);
				}
			});
		}else{
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// A sample size of 1 decodes the file at full size, with no downsampling.
			opts.inSampleSize = 1;
			Bitmap bitmap = BitmapFactory.decodeFile(
					imgPath, opts);
			// Clearing the tag makes any pending download for this view fail the handler's link
			// check. For example, a view tagged with link U is reused for a local-file row and its
			// tag becomes null; when U's bytes arrive, "U".equals(null) is false, so the local
			// image stays.
			mViewHolder.icon.setTag(null);
			mViewHolder.icon.setImageBitmap(bitmap);
		}
		return convertView;
	}

	/**
	 * Add an AppUploadPhoto object at the given position.
	 */
	public synchronized void add(int position, AppUploadPhoto appUploadPhoto) {
		mList.add(position, appUploadPhoto);
		notifyDataSetChanged();
	}

	/**
	 * Add an AppUploadPhoto object to the end of the list.
	 */
	public synchronized void add(AppUploadPhoto appUploadPhoto) {
		mList.add(appUploadPhoto);
		notifyDataSetChanged();
	}

	/**
	 * Remove every AppUploadPhoto object from the list.
	 */
	public synchronized void clear() {
		if (mList != null) {
			mList.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * Remove a certain AppUploadPhoto from the list.
	 */
	public synchronized void remove(int index) {
		// Later items shift down by one, so their positions, and the ids from getItemId, change.
		mList.remove(index);
		notifyDataSetChanged();
	}

	/**
	 * Get a certain AppUploadPhoto.
	 *
	 * @return The AppUploadPhoto at the specified position.
	 */
	public synchronized AppUploadPhoto get(int index) {
		return mList.get(index);
	}

	/**
	 * Get the backing data list.
	 */
	public List<AppUploadPhoto> getDataList() {
		return mList;
	}

	/**
	 * Caches the row's ImageView so recycled cells skip findViewById.
	 */
	private class UploadPhotoViewHolder {
		ImageView icon;
	}

	//获取网络图片
	private Bitmap getImageFromNet(String imgPath) {
		HttpURLConnection conn = null;
		try {
			URL u = new URL(imgPath);
			conn = (HttpURLConnection) u.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(10*1000);
			conn.setReadTimeout(5*1000);
			conn.connect();
			int responseCode = conn.getResponseCode();
			if(responseCode==HttpURLConnection.HTTP_OK){
				return BitmapFactory.decodeStream(conn.getInputStream());
			}else{
				Log.d("mcap--","访问失败===responseCode："+responseCode);
				return null;
			}
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally{
			if(conn!=null){
				conn.disconnect();
			}
		}
	}

	/**
	 * Built with no Looper argument, it runs messages on the thread that created the adapter; what
	 * == 1 marks a finished download.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				byte[] byteArray = msg.getData().getByteArray("imgByte");
				// decodeByteArray gives null for bytes that are not an image, and setting a null
				// bitmap leaves the view empty.
				Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0 , byteArray.length);
				ImageView obj  = (ImageView)msg.obj;
				// 行已被复用给别的图片时不设
				if (msg.getData().getString("imgUrl").equals(obj.getTag())) {
					obj.setImageBitmap(bitmap);
				}
			}
		}
	};
}
