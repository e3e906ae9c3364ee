/*
 * Shows a non-cancelable dialog that fills a list of permission rows and offers policy links. The
 * class also holds static state shared with the video listeners in this package.
 * VideoCompletionListener, VideoErrorListener and VideoTimeoutTask write videoFinished and read
 * activity. tryCloseVideo then hides the dialog field on the UI thread and starts closeDialog on a
 * new thread, but only the first time, because closeScheduled is never cleared in this class. The
 * permissions dialog reports that it closed through the caller's dismiss listener.
 */
package com.je.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.je.config.GameConstants;
import com.unity3d.player.R;

import java.util.ArrayList;

public class PermissionsDialog {

    /**
     * Once set, later tryCloseVideo calls still hide the dialog but start no new close thread.
     */
    static boolean closeScheduled;
    /**
     * showPermissionsDialog uses its own local dialog and never touches this field.
     */
    static Dialog dialog;
    static boolean videoFinished;

    PermissionsDialog() {}

    public interface StartGameListern{
        void StartGame();
    }

    /**
     * Nulls the field after dismissing, so repeated calls do nothing.
     */
    static void closeDialog() {
        if (null != dialog) {
            dialog.hide();
            dialog.dismiss();
            dialog = null;
            Log.i(GameConstants.TAG, "real CloseVideoUI");
        }
    }

    /**
     * Does nothing until videoFinished is true and activity is set.
     */
    static void tryCloseVideo() {
        if (videoFinished && activity != null) { // only once the video has finished
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(GameConstants.TAG, "try CloseVideoUI");
                    if (dialog != null)   // hide the video
                        dialog.hide();
                    if (!closeScheduled) {
                        closeScheduled = true;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                closeDialog();
                            }
                        }).start();
                    }
                }
            });
        }
    }

    /**
     * Each reader in this package null-checks it before use.
     */
    static JeMainActivity activity;

    /**
     * Because the dialog is not cancelable, the button is the only dismissal here. Pressing it
     * fires the given listener.
     */
    static void showPermissionsDialog(final Activity activity, DialogInterface.OnDismissListener listener) {
        final Dialog dialog = new Dialog(activity, R.style.CheckPermissionDialogTheme);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.permissions_layout);

        TextView button = dialog.findViewById(R.id.button);
        final View webContainer = dialog.findViewById(R.id.web);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(listener);

        dialog.findViewById(R.id.license).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PolicyDiaglog.openUrl("https://www.studio.example/unsubscribe", activity);
            }
        });
        dialog.findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PolicyDiaglog.openUrl("https://www.studio.example/privacy", activity);
            }
        });
        dialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webContainer.setVisibility(View.GONE);
            }
        });
        // Back is consumed only while the web container is visible, and then it hides the
        // container. Otherwise it falls through, and since the dialog is not cancelable, Back has
        // no further effect.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK && webContainer.getVisibility() == View.VISIBLE) {
                    webContainer.setVisibility(View.INVISIBLE);
                    return true;
                }
                return false;
            }
        });

        ArrayList<Permission> items = new ArrayList<>();
        items.add(new Permission(R.drawable.permission_camera, "相机", "游戏中体验\n扫一扫等功能"));
        items.add(new Permission(R.drawable.permission_photo, "相册", "游戏中头像、相册\n等玩法中上传图片"));
        items.add(new Permission(R.drawable.permission_device, "设备", "正常识别手机\n设备和保证运营\n商网络免流服务"));
        items.add(new Permission(R.drawable.permission_record, "麦克风", "游戏中体验语音\n聊天、上传语音\n签名等功能"));
        items.add(new Permission(R.drawable.permission_location, "定位", "游戏中添加身边\n的朋友等玩法"));
        items.add(new Permission(R.drawable.permission_file, "存储", "体验游戏图片\n分享等游戏功能"));

        ViewGroup viewGroup = dialog.findViewById(R.id.items);
        // Takes the smaller of row count and item count. Extra rows keep their layout defaults and
        // extra items are dropped; with four rows, for example, only the first four entries are
        // filled.
        int count = Math.min(viewGroup.getChildCount(), items.size());
        for (int i = 0; i < count; i++) {
            View view = viewGroup.getChildAt(i);
            Permission item = items.get(i);
            ((ImageView) view.findViewById(R.id.icon)).setImageResource(item.iconRes);
            ((TextView) view.findViewById(R.id.description)).setText(item.description);
            ((TextView) view.findViewById(R.id.name)).setText(item.name);
        }
        // Posted so it runs after layout, when the parent's height is known. Before layout,
        // getHeight would return 0.
        viewGroup.post(new Runnable() {
            @Override
            public void run() {
                View view = dialog.findViewById(R.id.glow);
                view.getLayoutParams().height = ((View) view.getParent()).getHeight();
                view.requestLayout();
            }
        });
        dialog.show();
    }

    /**
     * Holds a drawable id plus the name and description text for one row.
     */
    static class Permission {
        Permission(int iconRes, String name, String description) {
            this.iconRes = iconRes;
            this.name = name;
            this.description = description;
        }

        int iconRes;
        String name, description;
    }
}
