package com.ralnebex.lovestar.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ralnebex.lovestar.R;

public class AppStoreUtils {

    public static void launchAppDetail(String appPkg, String marketPkg) {
        Activity activity = ApplicationUtil.getInstance().getCurrentActivity();
        if (null == activity) {
            return;
        }
        try {
            // An empty appPkg ends the call without opening anything.
            if (TextUtils.isEmpty(appPkg))
                return;
            Intent defaultIntent = getDefaultAppDetailIntent(activity);
            if (!TextUtils.isEmpty(marketPkg)) {
                // With marketPkg set, only that store app may take the intent; if startActivity
                // throws, the catch below retries without that restriction.
                defaultIntent.setPackage(marketPkg);
            }
            ApplicationUtil.getInstance().getCurrentActivity().startActivity(defaultIntent);
        } catch (Exception e) {
            try {
                activity.startActivity(getDefaultAppDetailIntent(activity));
            } catch (Exception e1) {
                // This is reached only when the unrestricted market intent fails as well.
                ToastUtil.show(activity, activity.getString(R.string.score_fail));
                e1.printStackTrace();
            }
        }
    }

    public static Intent getDefaultAppDetailIntent(Activity activity) {
        // The id is always the calling activity's own package name.
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    public static void gotoAppEvaluate(Activity context) {
        try {
            Intent defaultIntent = getDefaultAppDetailIntent(context);
            if (defaultIntent != null) {
                context.startActivity(defaultIntent);
            }
        } catch (Exception e1) {
            ToastUtil.show(context, context.getString(R.string.score_fail));
            e1.printStackTrace();
        }
    }


}
