/*
 * Shows the signed-in user's profile (account name, nickname and avatar) and lets the user replace
 * the avatar, change the nickname, open the change-password screen or delete the account. Profile
 * data comes from UserSession: initData fills the views from it. Each successful update writes the
 * returned UserInfoBean back into UserSession and posts a UserInfoChangedEvent on the default
 * EventBus for any subscriber. Avatar changes run from the bottom popup through PictureSelector to
 * uploadAvatar, nickname edits run from an edit dialog to updateNickname, and account deletion
 * runs from a confirm dialog to unsubscribe. All three requests share the same error routing: code
 * 1000010 sends the user to login, and other codes show an error toast.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import imageloader.ImageLoader;

import butterknife.BindView;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.httpserver.api.bean.UserInfoBean;
import cn.renlario.aonicardv.httpserver.httplibrary.callback.ProgressDialogCallBack;
import cn.renlario.aonicardv.httpserver.httplibrary.exception.ApiException;
import cn.renlario.aonicardv.httpserver.httplibrary.subsciber.IProgressDialog;
import cn.renlario.aonicardv.httpserver.model.UserModel;
import cn.renlario.aonicardv.module.adpter.listener.OnEditDeviceClickListener;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.ActivityNavigator;
import cn.renlario.aonicardv.util.PreferenceUtils;
import cn.renlario.aonicardv.util.StringUtils;
import cn.renlario.aonicardv.util.TokenManager;
import cn.renlario.aonicardv.util.ToastUtils;
import cn.renlario.aonicardv.util.UserSession;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.widget.CircleImageView;
import cn.renlario.aonicardv.widget.CommonDialog;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import event.UserInfoChangedEvent;

import network.MultipartBodyFactory;
import network.ResponseTransformer;

import engine.PictureEngine;

import java.util.ArrayList;

import cydera.GlideImageEngine;
import picture.PictureConfig;

import popup.AvatarPopupWindow;

import selector.PictureSelector;

import org.greenrobot.eventbus.EventBus;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout headLayout;
    private CircleImageView avatarImage;
    private LinearLayout nicknameLayout;
    private TextView emailTv;
    private TextView nicknameTv;

    /**
     * Built on first use in showUnsubscribeDialog and reused on later taps.
     */
    private CommonDialog unsubscribeDialog;

    /**
     * Filled by UserInfoActivity_ViewBinding. The other views are looked up by hand in initView.
     */
    @BindView(R.id.tv_title)
    TextView titleTv;

    /**
     * Rebuilt on every showNicknameDialog call, so its text field starts with the nickname
     * currently on screen.
     */
    private CommonDialog nicknameDialog;
    /**
     * Created on the first avatar tap and then kept. chooseFromAlbum and takePhoto dismiss it
     * before opening the picker.
     */
    private AvatarPopupWindow avatarPopup;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_info);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        // This activity is the click listener for the back, avatar, nickname, change-password and
        // delete-account rows. onClick tells them apart by view id.
        findViewById(R.id.tv_back).setOnClickListener(this);
        headLayout = findViewById(R.id.ll_user_info_head);
        avatarImage = findViewById(R.id.civ_user_info_head);
        headLayout.setOnClickListener(this);
        nicknameLayout = findViewById(R.id.ll_user_info_nickname);
        nicknameTv = findViewById(R.id.tv_user_info_nickname);
        emailTv = findViewById(R.id.tv_user_info_email);
        nicknameLayout.setOnClickListener(this);
        findViewById(R.id.ll_user_info_change_password).setOnClickListener(this);
        findViewById(R.id.ll_user_info_delete_account).setOnClickListener(this);
    }

    @Override
    public void initData() {
        titleTv.setText(R.string.mine_user_info_title);
        // With no signed-in user, this goes to login and stops before reading user info from the
        // session.
        if(!UserSession.isLoggedIn()){
            ActivityNavigator.navigateToLogin(activity);
            return;
        }
        UserInfoBean userInfoBean = UserSession.getUserInfo();
        emailTv.setText(""+userInfoBean.getUsername());
        // An empty nickname falls back to the account name. For example, nickname "" with username
        // "user1" shows "user1".
        nicknameTv.setText(StringUtils.isEmpty(userInfoBean.getNickname())?userInfoBean.getUsername():userInfoBean.getNickname());
        // Loads the avatar into the round image and shows the default head icon as the
        // placeholder.
        ImageLoader.with(activity)
                .load(userInfoBean.getAvatar())
                .placeholder(R.mipmap.icon_mine_settings_head)
                .into(avatarImage);
    }

    @Override
    public void initListener() {

    }

    /**
     * 显示删除dialog
     */
    public void showUnsubscribeDialog() {
        // The negative button carries the OK text and starts the deletion. The positive button
        // carries the cancel text and only dismisses the dialog.
        if(unsubscribeDialog==null) {
            unsubscribeDialog = new CommonDialog.Builder(this).setNegativeButton(getString(R.string.mine_dialog_unsubscribe_bt_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    unsubscribe();
                }
            }).setPositiveButton(getString(R.string.mine_dialog_unsubscribe_bt_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).createUnsubscribeDialog();
            // Both the back key and a tap outside close the dialog without deleting anything.
            unsubscribeDialog.setCancelable(true);
            unsubscribeDialog.setCanceledOnTouchOutside(true);
        }
        unsubscribeDialog.show();
    }

    public void showNicknameDialog(String nikename) {
        // The OK button's listener also receives the text typed into the field.
        nicknameDialog = new CommonDialog.Builder(this).setTitle(getString(R.string.mine_user_info_change_nickname_title)).setEditText(nikename).setHint(getString(R.string.mine_user_info_change_nickname_hint)).setNegativeEditButton(getString(R.string.mine_dialog_edit_device_bt_ok), new OnEditDeviceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, String nickname) {
                // An empty name keeps the dialog open and shows a toast. Only a non-empty name
                // closes the dialog and is sent to the server.
                if(StringUtils.isEmpty(nickname)){
                    Toast.makeText(activity,getString(R.string.tips_nike_name_can_not_empty),Toast.LENGTH_SHORT).show();
                }else{
                    dialog.dismiss();
                    updateNickname(nickname);
                }

            }
        }).setPositiveButton(getString(R.string.mine_dialog_edit_device_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).createEditDeviceDialog();
        nicknameDialog.setCancelable(true);
        // Back closes the dialog, but a tap outside it does not, so a stray touch does not discard
        // the typed text.
        nicknameDialog.setCanceledOnTouchOutside(false);
        nicknameDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.ll_user_info_head:
                if(avatarPopup==null) {
                    // The two callbacks route to the album picker and the camera respectively.
                    avatarPopup = new AvatarPopupWindow(this, v1 -> chooseFromAlbum(v1), v2 -> takePhoto(v2));
                }
                // The popup is anchored to the activity's content root and pinned to the bottom
                // centre.
                View parent = findViewById(android.R.id.content);
                avatarPopup.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.ll_user_info_nickname:
                // Prefills the field with the text on screen, which is the account name when no
                // nickname is set.
                showNicknameDialog(""+nicknameTv.getText().toString());
                break;
            case R.id.ll_user_info_change_password:
                ActivityNavigator.startActivityOfClass(this,ChangePasswordActivity.class);
                break;
            case R.id.ll_user_info_delete_account:
                showUnsubscribeDialog();
                break;

        }
    }

    private void chooseFromAlbum(View view) {
        Logger.logWarning("Tester0101","--->:进入相册选择");
        avatarPopup.dismiss();
        // Opens the picture selector limited to one image. The chosen file's available path goes
        // to uploadAvatar, and cancelling does nothing.
        PictureSelector.create(activity)
                .loadEngine(PictureEngine.createEngine())
                .maxSelectNum(1)
                .config(new PictureConfig())
                .imageEngine(GlideImageEngine.getInstance())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Only the first result is used.
                        String imagePath = result.get(0).getAvailablePath();
                        uploadAvatar(imagePath);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void takePhoto(View view) {
        Logger.logWarning("Tester0101","--->:拍照");
        avatarPopup.dismiss();
        // Handles the result the same way as chooseFromAlbum, with PictureEngine passed as the
        // image engine and no selection limit set here.
        PictureSelector.create(activity)
                .imageEngine(PictureEngine.createEngine())
                .config(new PictureConfig())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        String imagePath = result.get(0).getAvailablePath();

                        uploadAvatar(imagePath);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }
    /**
     * 上傳頭像
     */
    private void uploadAvatar(String filePath) {
        // An empty path ends here, before any dialog or request.
        if(StringUtils.isEmpty(filePath)){
            return;
        }
        // 弹出提示框
        IProgressDialog dialog = new IProgressDialog() {
            @Override
            public Dialog getDialog() {
                return createLoadingDialog(getString(R.string.common_load_view_loading));
            }
        };

        // Sends the file through MultipartBodyFactory. The callback shows the loading dialog
        // supplied by the IProgressDialog above while the request runs.
        new UserModel().uploadAvatarFile(filePath,new MultipartBodyFactory(),new ProgressDialogCallBack<UserInfoBean>(dialog,true,true){
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                // A null body is turned into ApiException code 1000 and passed through onError, so
                // it ends in the error toast for that code.
                if (userInfoBean == null) {
                    onError(new ApiException(null, 1000));
                } else {
                    UserSession.updateUserInfo(userInfoBean);
                    // Re-running initData redraws the name, the nickname and the new avatar from
                    // the session that was just updated.
                    initData();
                    EventBus.getDefault().post(new UserInfoChangedEvent());
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(ApiException e) {
                // The base callback's handling runs first. Then code 1000010 shows a tip and sends
                // the user to login, and any other non-null error shows a toast for its code.
                super.onError(e);
                if (e != null && e.getCode() == 1000010) {
                    Toast.makeText(UserInfoActivity.this.activity, getString(R.string.tips_requst_error_long_time_no_operation), Toast.LENGTH_SHORT).show();
                    ActivityNavigator.navigateToLogin(UserInfoActivity.this.activity);
                }else if (e != null) {
                    ToastUtils.showErrorToast(activity, e.getCode());
                }
            }
        });
    }

    private void unsubscribe() {
        // Uses the same sign-in guard as initData.
        if(!UserSession.isLoggedIn()){
            ActivityNavigator.navigateToLogin(activity);
            return;
        }
        IProgressDialog dialog = new IProgressDialog() {
            @Override
            public Dialog getDialog() {
                return createLoadingDialog(getString(R.string.mine_unsubscribe_loading));
            }
        };

        // The deletion request sends the stored login password together with the token type and
        // access token.
        String password = UserSession.getLoginPassword();

        new UserModel().disable(TokenManager.getTokenType(), TokenManager.getAccessToken(),
                password, new ResponseTransformer(), new ProgressDialogCallBack<String>(dialog, true, true) {
            @Override
            public void onSuccess(String result) {
                // On success, the cached login name and both stored password entries are blanked
                // and the session's user info is cleared before going to login.
                PreferenceUtils.putString("login_cache_name", "");
                PreferenceUtils.putString("login_password", "");
                PreferenceUtils.putString("login_cache_password", "");
                UserSession.clearUserInfo();
                ActivityNavigator.navigateToLogin(activity);

            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(ApiException e) {
                // Uses the same error routing as uploadAvatar.
                super.onError(e);
                if (e != null && e.getCode() == 1000010) {
                    Toast.makeText(UserInfoActivity.this.activity, getString(R.string.tips_requst_error_long_time_no_operation), Toast.LENGTH_SHORT).show();
                    ActivityNavigator.navigateToLogin(UserInfoActivity.this.activity);
                }else if (e != null) {
                    ToastUtils.showErrorToast(activity, e.getCode());
                }
            }
        });
    }



    /**
     * 修改昵称
     */
    private void updateNickname(String nickname) {
        // 弹出提示框
        IProgressDialog dialog = new IProgressDialog() {
            @Override
            public Dialog getDialog() {
                return createLoadingDialog(getString(R.string.common_load_view_loading));
            }
        };
        // Only the nickname is sent; the other two profile fields are passed as null.
        new UserModel().updateUserInfo(TokenManager.getTokenType(), TokenManager.getAccessToken(),
                null,nickname,null,new ResponseTransformer(),new ProgressDialogCallBack<UserInfoBean>(dialog, true, true) {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                if (userInfoBean == null) {
                    onError(new ApiException(null, 1000));
                } else {
                    UserSession.updateUserInfo(userInfoBean);
                    // The view shows the submitted nickname directly instead of re-reading the
                    // session.
                    nicknameTv.setText(nickname);
                    EventBus.getDefault().post(new UserInfoChangedEvent());
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(ApiException e) {
                // Code 1000010 goes to login, and other non-null errors show a toast for their
                // code.
                super.onError(e);

                if (e != null && e.getCode() == 1000010) {
                    Toast.makeText(UserInfoActivity.this.activity, getString(R.string.tips_requst_error_long_time_no_operation), Toast.LENGTH_SHORT).show();
                    ActivityNavigator.navigateToLogin(UserInfoActivity.this.activity);
                }else if (e != null) {
                    ToastUtils.showErrorToast(activity, e.getCode());
                }
            }
        });
    }

}
