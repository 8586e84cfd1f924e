// Stand-in for the unserved Pgyer SDK's PgyUpdateManager: there is no update service, so a check finds no update.
package com.pgyersdk.update;

import android.util.Log;

public class PgyUpdateManager {

    private static final String TAG = "PgyUpdateManager";

    public static class Builder {

        private boolean forced;
        private boolean userCanRetry;
        private boolean deleteHistroyApk;

        /** 是否强制更新 */
        public Builder setForced(boolean forced) {
            this.forced = forced;
            return this;
        }

        /** 下载失败后是否提示重新下载 */
        public Builder setUserCanRetry(boolean userCanRetry) {
            this.userCanRetry = userCanRetry;
            return this;
        }

        /** 检查更新前是否删除本地历史 apk */
        public Builder setDeleteHistroyApk(boolean deleteHistroyApk) {
            this.deleteHistroyApk = deleteHistroyApk;
            return this;
        }

        /** 检查更新：没有更新服务，结果总是无更新 */
        public void register() {
            // This only logs the settings, whereas the Pgyer SDK's register queries its service
            // and can show an update dialog.
            Log.d(TAG, "check update (forced=" + forced + ", userCanRetry=" + userCanRetry
                    + ", deleteHistroyApk=" + deleteHistroyApk + "): no update");
        }
    }
}
