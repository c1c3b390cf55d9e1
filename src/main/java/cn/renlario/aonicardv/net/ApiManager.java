package cn.renlario.aonicardv.net;

import cn.renlario.aonicardv.bean.FirmwareBean;

import response.ResponseContent;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit calls on full URLs: the firmware config of a model, and a file download (streamed).
 * Sent with ApiClient.subscribe.
 */
public interface ApiManager {

    @GET
    Call<FirmwareBean> checkFirmwareUpdate(@Url String url);

    @Streaming
    @GET
    Call<ResponseContent> downloadFile(@Url String url);
}
