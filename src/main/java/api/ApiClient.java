package api;

import android.net.Network;

import retrofit2.Retrofit;

/**
 * The Retrofit client as built for the firmware download dialog; the same client as
 * http.ApiClient, whose Retrofit is getServiceFactory here.
 */
public class ApiClient extends http.ApiClient {

    protected ApiClient(Retrofit retrofit) {
        super(retrofit);
    }

    public Retrofit getServiceFactory() {
        return getRetrofit();
    }

    public static class Builder extends http.ApiClient.RetrofitClientBuilder {

        @Override
        public Builder baseUrl(String baseUrl) {
            super.baseUrl(baseUrl);
            return this;
        }

        @Override
        public Builder serverType(int serverType) {
            super.serverType(serverType);
            return this;
        }

        @Override
        public Builder network(Network network) {
            super.network(network);
            return this;
        }

        @Override
        public ApiClient build() {
            return new ApiClient(buildRetrofit());
        }
    }
}
