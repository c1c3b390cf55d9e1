/*
 * Builds and sends the app's account, device, feedback, upload and download HTTP requests through
 * the EasyHttp fluent builder, handing each result to a callback supplied by the caller. Each
 * method sets the base URL, path, headers, body and flags, then ends the chain with execute;
 * nothing is sent before that last call. Signed-in calls build an Authorization header from a
 * token type and access token with EncryptionUtils. The register, reset-password and code-request
 * calls instead sign their JSON body together with a UTC timestamp. Several operations come in
 * pairs: a blocking variant sets syncRequest(true) and takes a plain CallBack, and its twin takes
 * a ProgressDialogCallBack; methods that return Disposable let the caller cancel the request.
 */
package cn.renlario.aonicardv.httpserver.model;

import android.app.ProgressDialog;
import android.net.Network;

import cn.renlario.aonicardv.bean.FirmwareBean;
import cn.renlario.aonicardv.httpserver.api.bean.TokenBean;
import cn.renlario.aonicardv.httpserver.api.bean.UploadResultBean;
import cn.renlario.aonicardv.httpserver.api.bean.UserDevicesBean;
import cn.renlario.aonicardv.httpserver.api.bean.UserInfoBean;
import cn.renlario.aonicardv.httpserver.httplibrary.EasyHttp;
import cn.renlario.aonicardv.httpserver.httplibrary.body.UIProgressResponseCallBack;
import cn.renlario.aonicardv.httpserver.httplibrary.callback.CallBack;
import cn.renlario.aonicardv.httpserver.httplibrary.callback.DownloadProgressCallBack;
import cn.renlario.aonicardv.httpserver.httplibrary.callback.ProgressDialogCallBack;
import cn.renlario.aonicardv.httpserver.httplibrary.exception.ApiException;
import cn.renlario.aonicardv.httpserver.httplibrary.utils.EncryptionUtils;
import cn.renlario.aonicardv.httpserver.httplibrary.utils.HttpLog;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

import config.ApiConstants;

import talriren.ExpiredResponseInterceptor;

import okhttp3.MediaType;

import okhttp3.Interceptor;

import app.http.util.DateUtils;
import app.http.util.JsonBodies;

/**
 * Holds no fields, so every call depends only on its arguments and on the constants in
 * ApiConstants.
 */
public class UserModel {

    /**
     * 上传文件
     */
    public Disposable uploadFile(String filePath, ProgressDialog dialog, ProgressDialogCallBack<UploadResultBean> callBack) {
        // Progress listener for the uploaded file part; it only writes percentages to HttpLog, so
        // any visible progress has to come from the callBack passed to execute.
        UIProgressResponseCallBack responseCallBack = new UIProgressResponseCallBack() {
            @Override
            public void onResponseProgress(long bytesRead, long contentLength, boolean done) {
                // Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives
                // 51200 / 2048 = 25, whereas dividing first would give 0 and then 0 * 100 = 0; the
                // product is computed as long before the cast to int.
                int s = (int) (100 * bytesRead / contentLength);
                HttpLog.i(s + "% ");
                // done marks the final progress report, so the completion message is logged after
                // the last percentage line.
                if (done) {
                    HttpLog.i("上传完整");
                }
            }
        };
        // The File is built from the path without an existence check; EasyHttp receives it as
        // given.
        File file = new File(filePath);
        MediaType mediaType = MediaType.parse("image/*");
        // Posts to the shared upload endpoint as multipart field "file" under the file's own name,
        // with EasyHttp's timeStamp and accessToken options on and ExpiredResponseInterceptor
        // attached to the request.
        return EasyHttp.post(ApiConstants.UploadFile.PATH)
                .baseUrl(ApiConstants.BASE_URL)
                .addFileParam("file", file, file.getName(), mediaType, responseCallBack)
                .timeStamp(true)
                .accessToken(true)
                .addInterceptor(new ExpiredResponseInterceptor())
                .execute(callBack);
    }

    /**
     * 上传文件
     */
    public Disposable uploadAvatarFile(String filePath, Interceptor expiredInterceptor, ProgressDialogCallBack<UserInfoBean> callBack) {
        // Same endpoint and part as uploadFile, but the reply is parsed as UserInfoBean, and the
        // caller's interceptor is registered after ExpiredResponseInterceptor.
        UIProgressResponseCallBack responseCallBack = new UIProgressResponseCallBack() {
            @Override
            public void onResponseProgress(long bytesRead, long contentLength, boolean done) {
                // Same percentage formula as uploadFile, without a completion log line.
                int s = (int) (100 * bytesRead / contentLength);
                HttpLog.i(s + "% ");
            }
        };
        File file = new File(filePath);
        MediaType mediaType = MediaType.parse("image/*");
        return EasyHttp.post(ApiConstants.UploadFile.PATH)
                .baseUrl(ApiConstants.BASE_URL)
                .addFileParam("file", file, file.getName(), mediaType, responseCallBack)
                .timeStamp(true)
                .accessToken(true)
                .addInterceptor(new ExpiredResponseInterceptor())
                .addInterceptor(expiredInterceptor)
                .execute(callBack);
    }

    /**
     * Sends the whole list in one request, with every file under the single field name "file" via
     * addFiles; the reply is delivered as a raw String.
     */
    public Disposable uploadFeedbackFiles(List<File> file, Interceptor expiredInterceptor, ProgressDialogCallBack<String> callBack) {
        UIProgressResponseCallBack responseCallBack = new UIProgressResponseCallBack() {
            @Override
            public void onResponseProgress(long bytesRead, long contentLength, boolean done) {
                int s = (int) (100 * bytesRead / contentLength);
                HttpLog.i(s + "% ");
            }
        };
        MediaType mediaType = MediaType.parse("image/*");
        return EasyHttp.post(ApiConstants.UploadFile.PATH)
                .baseUrl(ApiConstants.BASE_URL)
                .addFiles("file", file, responseCallBack)
                .timeStamp(true)
                .accessToken(true)
                .addInterceptor(new ExpiredResponseInterceptor())
                .addInterceptor(expiredInterceptor)
                .execute(callBack);
    }

    /**
     * Single-file variant of the feedback upload; unlike the avatar upload it labels the part
     * application/octet-stream, so it is not limited to images by its declared type.
     */
    public Disposable uploadFeedbackFile(String filePath, Interceptor expiredInterceptor, ProgressDialogCallBack<String> callBack) {
        UIProgressResponseCallBack responseCallBack = new UIProgressResponseCallBack() {
            @Override
            public void onResponseProgress(long bytesRead, long contentLength, boolean done) {
                // Same percentage formula as uploadFile.
                int s = (int) (100 * bytesRead / contentLength);
                HttpLog.i(s + "% ");
            }
        };
        File file = new File(filePath);
        MediaType mediaType = MediaType.parse("application/octet-stream");
        return EasyHttp.post(ApiConstants.UploadFile.PATH)
                .baseUrl(ApiConstants.BASE_URL)
                .addFileParam("file", file, file.getName(), mediaType, responseCallBack)
                .timeStamp(true)
                .accessToken(true)
                .addInterceptor(new ExpiredResponseInterceptor())
                .addInterceptor(expiredInterceptor)
                .execute(callBack);
    }

    /**
     * Unlike the other uploads, the base URL, path and progress listener all come from the caller,
     * the request is bound to the given android.net.Network, and only the caller's interceptor is
     * attached, not ExpiredResponseInterceptor.
     */
    public Disposable uploadFirmware(String baseUrl, String path, String filePath, Network network, Interceptor expiredInterceptor, UIProgressResponseCallBack progressCallBack, ProgressDialogCallBack<String> callBack) {
        File file = new File(filePath);
        MediaType mediaType = MediaType.parse("application/octet-stream");
        return EasyHttp.post(path)
                .baseUrl(baseUrl)
                .addFile("file", file, file.getName(), progressCallBack)
                .timeStamp(true)
                .accessToken(true)
                .network(network)
                .addInterceptor(expiredInterceptor)
                .execute(callBack);
    }

    //同步
    public void refreshTokenOfSynchronize(String refreshToken, CallBack<TokenBean> callBack) {
        // Blocking refresh: grant_type refresh_token plus the client id and secret from
        // ApiConstants, with sign and timeStamp turned off and EasyHttp's synchronous mode on;
        // network(null) leaves the request unbound to a particular Network.
        EasyHttp.post(ApiConstants.RefreshToken.PATH)
                .baseUrl(ApiConstants.BASE_URL)
                .params("grant_type", "refresh_token")
                .params("client_id", ApiConstants.CLIENT_ID)
                .params("client_secret", ApiConstants.CLIENT_SECRET)
                .params("refresh_token", refreshToken)
                .sign(false)
                .timeStamp(false)
                .accessToken(true)
                .syncRequest(true)
                .network(null)
                .addInterceptor(new ExpiredResponseInterceptor())
                .execute(callBack);
    }

    //静默
    public void refreshTokenOfBackGround(String refreshToken, CallBack<TokenBean> callBack) {
        // Asynchronous twin of refreshTokenOfSynchronize with the same form fields, but sign
        // turned on and timeStamp left at EasyHttp's default.
        EasyHttp.post(ApiConstants.RefreshToken.PATH)
                .baseUrl(ApiConstants.BASE_URL)
                .params("grant_type", "refresh_token")
                .params("client_id", ApiConstants.CLIENT_ID)
                .params("client_secret", ApiConstants.CLIENT_SECRET)
                .params("refresh_token", refreshToken)
                .sign(true)
                .accessToken(true)
                .network(null)
                .addInterceptor(new ExpiredResponseInterceptor())
                .execute(callBack);
    }

    public void login(String email, String password, Interceptor expiredInterceptor, ProgressDialogCallBack<UserInfoBean> callBack) {
        // Password grant: the email goes out in the username field next to the client credentials,
        // and the caller's interceptor runs after ExpiredResponseInterceptor.
        EasyHttp.post(ApiConstants.Login.PATH)
                .baseUrl(ApiConstants.BASE_URL)
                .params("grant_type", "password")
                .params("client_id", ApiConstants.CLIENT_ID)
                .params("client_secret", ApiConstants.CLIENT_SECRET)
                .params("username", email)
                .params("password", password)
                .sign(true)
                .accessToken(true)
                .network(null)
                .addInterceptor(new ExpiredResponseInterceptor())
                .addInterceptor(expiredInterceptor)
                .execute(callBack);
    }

    /**
     * The Authorization header is built from the given token type and access token, and the
     * refresh token travels separately as a form field.
     */
    public void loginOut(String tokenTepe, String accessToken, String refreshToken, ProgressDialogCallBack<String> callBack) {
        HttpLog.d("Morgan loginOut type:" + tokenTepe);
        String mAuthorization = EncryptionUtils.strOfLoginOutBody(tokenTepe, accessToken);
        HttpLog.d("Morgan loginOut PATH:" + ApiConstants.LoginOut.PATH);
        EasyHttp.post(ApiConstants.LoginOut.PATH)
                .baseUrl(ApiConstants.BASE_URL)
                .headers("Authorization", mAuthorization)
                .params("refresh_token", refreshToken)
                .sign(true)
                .accessToken(true)
                .network(null)
                .addInterceptor(new ExpiredResponseInterceptor())
                .execute(callBack);
    }

    /**
     * Blocking user-info fetch with sign and timeStamp off; it declares a JSON Content-Type but
     * sends no body, and the header is built from the token type passed in.
     */
    public void getUserInfoOfSynchronize(String tokenTepe, String refreshToken, String accessToken, CallBack<UserInfoBean> callBack) {
        HttpLog.d("Morgan loginOut type:" + tokenTepe);
        String mAuthorization = EncryptionUtils.strOfLoginOutBody(tokenTepe, accessToken);
        EasyHttp.post(ApiConstants.UserInfo.PATH)
                .baseUrl(ApiConstants.BASE_URL)
                .headers("Content-Type", "application/json")
                .headers("Authorization", mAuthorization)
                .sign(false)
                .timeStamp(false)
                .accessToken(true)
                .syncRequest(true)
                .network(null)
                .addInterceptor(new ExpiredResponseInterceptor())
                .execute(callBack);
    }

    public void getUserInfo(String tokenTepe, String refreshToken, String accessToken, Interceptor expiredInterceptor, ProgressDialogCallBack<UserInfoBean> callBack) {
        HttpLog.d("Morgan loginOut type:" + tokenTepe);
        // Uses the literal "Bearer" rather than tokenTepe, so in this variant the token-type
        // argument only reaches the log.
        String mAuthorization = EncryptionUtils.strOfLoginOutBody("Bearer", accessToken);
        EasyHttp.post(ApiConstants.UserInfo.PATH)
                .baseUrl(ApiConstants.BASE_URL)
                .headers("Content-Type", "application/json")
                .headers("Authorization", mAuthorization)
                .sign(true)
                .accessToken(true)
                .network(null)
                .addInterceptor(new ExpiredResponseInterceptor())
                .addInterceptor(expiredInterceptor)
                .execute(callBack);
    }

    /**
     * Blocking profile update; the header, nickname and mobile values become the JSON body sent
     * with upJson.
     */
    public void updateUserInfoOfSynchronize(String tokenType, String accessToken, String header,
                                            String nickname, String mobile, Interceptor expiredInterceptor, CallBack<UserInfoBean> callBack) {
        // When JsonBodies.isEmpty reports all three fields empty, no request is made:
        // callBack.onError gets ApiException(null, 1001) on the calling thread and the method
        // returns, so callers must handle onError even though nothing was sent.
        if (JsonBodies.isEmpty(header) && JsonBodies.isEmpty(mobile) && JsonBodies.isEmpty(nickname)) {
            callBack.onError(new ApiException(null, 1001));
            return;
        }
        // Built only after the guard, so at least one of the three fields is non-empty here.
        String bodyJson = JsonBodies.buildUserInfoBody(header, nickname, mobile);
        HttpLog.d("Morgan updateUserInfo bodyJson:" + bodyJson);
        HttpLog.d("Morgan updateUserInfo type:" + tokenType);
        HttpLog.d("Morgan updateUserInfo avatar:" + header);
        HttpLog.d("Morgan updateUserInfo nickname:" + nickname);
        HttpLog.d("Morgan updateUserInfo phone:" + mobile);
        String mAuthorization = EncryptionUtils.strOfLoginOutBody(tokenType, accessToken);
        HttpLog.d("Morgan updateUserInfo PATH:" + ApiConstants.UpdateUserInfo.PATH);
        // Synchronous mode with sign and timeStamp off, matching the other blocking variants; the
        // caller's interceptor follows ExpiredResponseInterceptor.
        EasyHttp.post(ApiConstants.UpdateUserInfo.PATH)
                .baseUrl(ApiConstants.BASE_URL)
                .upJson(bodyJson)
                .headers("Authorization", mAuthorization)
                .sign(false)
                .timeStamp(false)
                .accessToken(true)
                .syncRequest(true)
                .network(null)
                .addInterceptor(new ExpiredResponseInterceptor())
                .addInterceptor(expiredInterceptor)
                .execute(callBack);
    }

    /**
     * Asynchronous twin of updateUserInfoOfSynchronize with the same early onError path and error
     * code 1001, but with sign on and no synchronous mode.
     */
    public void updateUserInfo(String tokenType, String accessToken, String header,
                               String nickname, String mobile, Interceptor expiredInterceptor, ProgressDialogCallBack<UserInfoBean> callBack) {
        // The guard skips every EasyHttp call, so nothing tied to the request, such as a progress
        // dialog, is started before the error arrives.
        if (JsonBodies.isEmpty(header) && JsonBodies.isEmpty(mobile) && JsonBodies.isEmpty(nickname)) {
            callBack.onError(new ApiException(null, 1001));
            return;
        }
        String bodyJson = JsonBodies.buildUserInfoBody(header, nickname, mobile);
        HttpLog.d("Morgan updateUserInfo bodyJson:" + bodyJson);
        HttpLog.d("Morgan updateUserInfo type:" + tokenType);
        HttpLog.d("Morgan updateUserInfo avatar:" + header);
        HttpLog.d("Morgan updateUserInfo nickname:" + nickname);
        HttpLog.d("Morgan updateUserInfo phone:" + mobile);
        String mAuthorization = EncryptionUtils.strOfLoginOutBody(tokenType, accessToken);
        HttpLog.d("Morgan updateUserInfo PATH:" + ApiConstants.UpdateUserInfo.PATH);
        EasyHttp.post(ApiConstants.UpdateUserInfo.PATH)
                .baseUrl(ApiConstants.BASE_URL)
                .upJson(bodyJson)
                .headers("Authorization", mAuthorization)
                .sign(true)
                .accessToken(true)
                .network(null)
                .addInterceptor(new ExpiredResponseInterceptor())
                .addInterceptor(expiredInterceptor)
                .execute(callBack);
    }

    /**
     * Unauthenticated call: the JSON body from phone, code and new password is signed rather than
     * sent with an access token.
     */
    public void resetPassword(String phone, String code, String password, ProgressDialogCallBack<String> callBack) {
        String mBody = JsonBodies.buildRegisterCodeBody(phone, code, password);
        // The timestamp is read once and used both in the signature and in the x-sdk-date header,
        // so the two always carry the same value; reading it twice could let them differ.
        String mUTCTime = DateUtils.getUtcTimestamp();
        // The path given to the signer is a string literal, separate from
        // ApiConstants.ResetPassword.PATH used for the URL; changing one does not change the
        // other.
        String mAuthor = EncryptionUtils.getAuthorization(mBody, mUTCTime, "/api/user/reset_password");
        HttpLog.d("Morgan resetPassword mUTCTime:" + mUTCTime);
        EasyHttp.post(ApiConstants.ResetPassword.PATH)
                .baseUrl(ApiConstants.BASE_URL)
                .upJson(mBody)
                .headers("Content-Type", "application/json")
                .headers("Authorization", mAuthor)
                .headers("x-sdk-date", mUTCTime + "")
                .sign(true)
                .addInterceptor(new ExpiredResponseInterceptor())
                .accessToken(true)
                .network(null)
                .execute(callBack);
    }

    /**
     * Same signing scheme as resetPassword, but the body also carries the caller's public key,
     * built by buildRegisterCodeWithAppBody.
     */
    public void register(String email, String code, String password, String publicKey, ProgressDialogCallBack<String> callBack) {
        String mBody = JsonBodies.buildRegisterCodeWithAppBody(email, code, password, publicKey);
        String mUTCTime = DateUtils.getUtcTimestamp();
        // As in resetPassword, the signed path is a literal independent of
        // ApiConstants.Register.PATH, and mUTCTime feeds both the signature and x-sdk-date.
        String mAuthor = EncryptionUtils.getAuthorization(mBody, mUTCTime, "/api/user/register");
        HttpLog.d("Morgan getRegisterCode mUTCTime:" + mUTCTime);
        EasyHttp.post(ApiConstants.Register.PATH)
                .baseUrl(ApiConstants.BASE_URL)
                .upJson(mBody)
                .headers("Content-Type", "application/json")
                .headers("Authorization", mAuthor)
                .headers("x-sdk-date", mUTCTime + "")
                .sign(true)
                .addInterceptor(new ExpiredResponseInterceptor())
                .accessToken(true)
                .network(null)
                .execute(callBack);
    }

    /**
     * Requests a code for password reset: passes 1 to buildEmailCodeBody where getRegisterCode
     * passes 0, and both sign the same "/api/send_code" literal against the SendCode endpoint.
     */
    public void getResetPasswordCode(String phone, CallBack<String> callBack) {
        String mBody = JsonBodies.buildEmailCodeBody(phone, 1);
        String mUTCTime = DateUtils.getUtcTimestamp();
        // The signature covers this exact body string and timestamp, so the body must not be
        // rebuilt between signing and upJson.
        String mAuthor = EncryptionUtils.getAuthorization(mBody, mUTCTime, "/api/send_code");
        HttpLog.d("Morgan getResetPasswordCode bodyJson:" + mBody);
        HttpLog.d("Morgan getResetPasswordCode mUTCTime:" + mUTCTime);
        EasyHttp.post(ApiConstants.SendCode.PATH)
                .baseUrl(ApiConstants.BASE_URL)
                .upJson(mBody)
                .headers("Content-Type", "application/json")
                .headers("Authorization", mAuthor)
                .headers("x-sdk-date", mUTCTime + "")
                .sign(true)
                .addInterceptor(new ExpiredResponseInterceptor())
                .accessToken(true)
                .network(null)
                .execute(callBack);
    }

    /**
     * Registration variant of getResetPasswordCode, identical except for the 0 flag and its
     * ProgressDialogCallBack.
     */
    public void getRegisterCode(String phone, ProgressDialogCallBack<String> callBack) {
        String mBody = JsonBodies.buildEmailCodeBody(phone, 0);
        String mUTCTime = DateUtils.getUtcTimestamp();
        String mAuthor = EncryptionUtils.getAuthorization(mBody, mUTCTime, "/api/send_code");
        HttpLog.d("Morgan getRegisterCode bodyJson:" + mBody);
        HttpLog.d("Morgan getRegisterCode mUTCTime:" + mUTCTime);
        EasyHttp.post(ApiConstants.SendCode.PATH)
                .baseUrl(ApiConstants.BASE_URL)
                .upJson(mBody)
                .headers("Content-Type", "application/json")
                .headers("Authorization", mAuthor)
                .headers("x-sdk-date", mUTCTime + "")
                .sign(true)
                .accessToken(true)
                .addInterceptor(new ExpiredResponseInterceptor())
                .network(null)
                .execute(callBack);
    }

    /**
     * Asynchronous device-list fetch bound to the given Network; like getUserInfo it always uses
     * "Bearer" regardless of tokenTepe, and the returned Disposable allows cancelling.
     */
    public Disposable getDevicesList(String tokenTepe, String refreshToken, String accessToken, Network network, Interceptor expiredInterceptor, ProgressDialogCallBack<UserDevicesBean> callBack) {
        HttpLog.d("Morgan getDevicesList type:" + tokenTepe);
        String mAuthorization = EncryptionUtils.strOfLoginOutBody("Bearer", accessToken);
        return EasyHttp.post(ApiConstants.Devices.PATH)
                .baseUrl(ApiConstants.BASE_URL)
                .headers("Content-Type", "application/json")
                .headers("Authorization", mAuthorization)
                .sign(true)
                .accessToken(true)
                .network(network)
                .addInterceptor(new ExpiredResponseInterceptor())
                .addInterceptor(expiredInterceptor)
                .execute(callBack);
    }

    /**
     * Blocking twin of getDevicesList; it keeps sign on, unlike the other synchronous variants,
     * and attaches no caller interceptor.
     */
    public void getDevicesListOfSynchronize(String tokenTepe, String refreshToken, String accessToken, Network network, CallBack<UserDevicesBean> callBack) {
        HttpLog.d("Morgan getDevicesList type:" + tokenTepe);
        String mAuthorization = EncryptionUtils.strOfLoginOutBody("Bearer", accessToken);
        EasyHttp.post(ApiConstants.Devices.PATH)
                .baseUrl(ApiConstants.BASE_URL)
                .headers("Content-Type", "application/json")
                .headers("Authorization", mAuthorization)
                .sign(true)
                .accessToken(true)
                .syncRequest(true)
                .network(network)
                .addInterceptor(new ExpiredResponseInterceptor())
                .execute(callBack);
    }

    /**
     * Registers a device with a JSON body of name, serial number and scan value, using the
     * caller's token type in the Authorization header and routing over the given Network.
     */
    public Disposable registerDevice(String tokenTepe, String accessToken, Network network, String name, String serialNumber, String scan, Interceptor expiredInterceptor, ProgressDialogCallBack<UserDevicesBean> callBack) {
        HttpLog.d("Morgan registerDevice PATH:" + ApiConstants.Device.PATH);
        HttpLog.d("Morgan registerDevice type:" + tokenTepe);
        String mBody = JsonBodies.buildDeviceBody(name, serialNumber, scan);
        String mAuthorization = EncryptionUtils.strOfLoginOutBody(tokenTepe, accessToken);
        HttpLog.d("Morgan registerDevice bodyJson:" + mBody);
        return EasyHttp.post(ApiConstants.Device.PATH)
                .baseUrl(ApiConstants.BASE_URL)
                .headers("Authorization", mAuthorization)
                .upJson(mBody)
                .sign(true)
                .accessToken(true)
                .network(network)
                .addInterceptor(new ExpiredResponseInterceptor())
                .addInterceptor(expiredInterceptor)
                .execute(callBack);
    }

    /**
     * Sends a feedback report whose JSON body combines description, email, log, malfunction, the
     * pictures list and space, with the Authorization header from the caller's token type.
     */
    public Disposable feedback(String tokenTepe, String accessToken, String description, String email, String log, String malfunction, List<String> pictures, String space, Interceptor expiredInterceptor, ProgressDialogCallBack<String> callBack) {
        HttpLog.d("Morgan feedback PATH:" + ApiConstants.Feedback.PATH);
        HttpLog.d("Morgan feedback type:" + tokenTepe);
        String mBody = JsonBodies.buildDeviceInfoBody(description, email, log, malfunction, pictures, space);
        String mAuthorization = EncryptionUtils.strOfLoginOutBody(tokenTepe, accessToken);
        HttpLog.d("Morgan feedback bodyJson:" + mBody);
        return EasyHttp.post(ApiConstants.Feedback.PATH)
                .baseUrl(ApiConstants.BASE_URL)
                .headers("Authorization", mAuthorization)
                .upJson(mBody)
                .sign(true)
                .accessToken(true)
                .network(null)
                .addInterceptor(new ExpiredResponseInterceptor())
                .addInterceptor(expiredInterceptor)
                .execute(callBack);
    }

    /**
     * Blocking twin of feedback with the same body and header, but sign and timeStamp off,
     * synchronous mode on, and no Disposable returned.
     */
    public void feedbackOfSynchronize(String tokenTepe, String accessToken, String description, String email, String log, String malfunction, List<String> pictures, String space, Interceptor expiredInterceptor, CallBack<String> callBack) {
        HttpLog.d("Morgan feedback PATH:" + ApiConstants.Feedback.PATH);
        HttpLog.d("Morgan feedback type:" + tokenTepe);
        String mBody = JsonBodies.buildDeviceInfoBody(description, email, log, malfunction, pictures, space);
        String mAuthorization = EncryptionUtils.strOfLoginOutBody(tokenTepe, accessToken);
        HttpLog.d("Morgan feedback bodyJson:" + mBody);
        EasyHttp.post(ApiConstants.Feedback.PATH)
                .baseUrl(ApiConstants.BASE_URL)
                .headers("Authorization", mAuthorization)
                .upJson(mBody)
                .sign(false)
                .timeStamp(false)
                .accessToken(true)
                .syncRequest(true)
                .network(null)
                .addInterceptor(new ExpiredResponseInterceptor())
                .addInterceptor(expiredInterceptor)
                .execute(callBack);
    }

    /**
     * Sends the password in a JSON body together with the Authorization header; the reply is
     * passed on as a raw String.
     */
    public void disable(String tokenTepe, String accessToken, String password, Interceptor expiredInterceptor, ProgressDialogCallBack<String> callBack) {
        HttpLog.d("Morgan updateUserInfo PATH:" + ApiConstants.Disable.PATH);
        HttpLog.d("Morgan disable type:" + tokenTepe);
        String mAuthorization = EncryptionUtils.strOfLoginOutBody(tokenTepe, accessToken);
        String mBody = JsonBodies.buildPasswordBody(password);
        EasyHttp.post(ApiConstants.Disable.PATH)
                .baseUrl(ApiConstants.BASE_URL)
                .headers("Authorization", mAuthorization)
                .upJson(mBody)
                .sign(true)
                .accessToken(true)
                .network(null)
                .addInterceptor(new ExpiredResponseInterceptor())
                .addInterceptor(expiredInterceptor)
                .execute(callBack);
    }

    /**
     * Body carries both old and new password; the header is built from the caller's token type and
     * access token.
     */
    public void changePassword(String tokenTepe, String accessToken, String oldPassword, String newPassword, Interceptor expiredInterceptor, ProgressDialogCallBack<String> callBack) {
        HttpLog.d("Morgan loginOut type:" + tokenTepe);
        String mBody = JsonBodies.buildChangePasswordBody(oldPassword, newPassword);
        String mAuthorization = EncryptionUtils.strOfLoginOutBody(tokenTepe, accessToken);
        EasyHttp.post(ApiConstants.ChangePassword.PATH)
                .baseUrl(ApiConstants.BASE_URL)
                .upJson(mBody)
                .headers("Authorization", mAuthorization)
                .headers("Content-Type", "application/json")
                .sign(true)
                .accessToken(true)
                .network(null)
                .addInterceptor(new ExpiredResponseInterceptor())
                .addInterceptor(expiredInterceptor)
                .execute(callBack);
    }

    /**
     * Plain GET of a per-version config.json on the OTA host, parsed as FirmwareBean and routed
     * over the given Network; only the caller's interceptor is attached.
     */
    public Disposable checkFirmwareUpdate(String version, Network network, Interceptor expiredInterceptor, ProgressDialogCallBack<FirmwareBean> callBack) {
        // For version "1.0.3" the path is "/cardv/static/default/ota/1.0.3/config.json", resolved
        // against ApiConstants.OTA_URL.
        String url = "/cardv/static/default/ota/"+version+"/config.json";
        HttpLog.d("Morgan checkFirmwareUpdate Path:" + ApiConstants.OTA_URL+url);
        return EasyHttp.get(url)
                .baseUrl(ApiConstants.OTA_URL)
                .sign(true)
                .accessToken(true)
                .network(network)
                .addInterceptor(expiredInterceptor)
                .execute(callBack);
    }

    public Disposable downloadFirmware(String version, String downloadPath, String savePath, String saveName, Network network, DownloadProgressCallBack<String> callBack) {
        String url = (ApiConstants.OTA_URL + "/cardv/static/default/ota/" + version + "/" + downloadPath).replaceAll("//", "/").replaceAll(":/", "://");
        HttpLog.d("Morgan downloadFirmware download:" + url);
        // Only doubled slashes are collapsed; the save path is otherwise used as given and the
        // file is written under saveName.
        String mSavePath = savePath.replaceAll("//", "/");
        HttpLog.d("Morgan  downloadFirmware savePath:" + mSavePath);
        return EasyHttp.downLoad(url)
                .network(network)
                .savePath(mSavePath)
                .saveName(saveName)
                .execute(callBack);
    }

    /**
     * Downloads from a full URL supplied by the caller, with no base URL, signing, token or
     * interceptors, into savePath/saveName over the given Network.
     */
    public Disposable downloadFile(String downloadPath, String savePath, String saveName, Network network, DownloadProgressCallBack<String> callBack) {
        HttpLog.d("Morgan download download serverPath:" + downloadPath);
        HttpLog.d("Morgan download download savePath:" + savePath);
        HttpLog.d("Morgan download download saveName:" + saveName);
        String url = downloadPath.replaceAll("//", "/").replaceAll(":/", "://");
        HttpLog.d("Morgan  download:" + url);
        String mSavePath = savePath.replaceAll("//", "/");
        HttpLog.d("Morgan  savePath:" + mSavePath);

        // The DownloadProgressCallBack receives progress and the final result; the returned
        // Disposable lets the caller cancel the transfer.
        return EasyHttp.downLoad(url)
                .network(network)
                .savePath(mSavePath)
                .saveName(saveName)
                .execute(callBack);
    }
}
