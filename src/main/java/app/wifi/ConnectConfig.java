/*
 * Holds the connection timeout, 15000 by default; only the nested Builder can create one, and
 * build returns that same instance each time.
 */
package app.wifi;

/***
 * 连接 wifi 时使用的配置
 * /
 */
public class ConnectConfig {
    /**
     * The timeout is copied onto each connect task when it is queued.
     */
    public long timeout = 15000;

    private ConnectConfig() {

    }

    public static class Builder {
        private ConnectConfig build;

        public Builder() {
            build = new ConnectConfig();
        }

        public Builder setTimeout(long timeout) {
            build.timeout = timeout;
            return this;
        }

        public ConnectConfig build() {
            return build;
        }
    }
}
