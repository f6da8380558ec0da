/*
 * Opens download connections over HTTPS: the constructor logs the request URL, and
 * createConnection takes the base class connection and installs a TlsSocketFactory on it before
 * returning it.
 */
package app.core;

import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;

public final class HttpsDownloadProvider extends HttpProviderBase
{

    // 初始化函数
    public HttpsDownloadProvider(DownloadRequest request)
    {
        super(request);
        AppLog
            .info("DownloadProviderHttps", (new StringBuilder()).append("HTTPS download from: ")
            .append(request.getUrl())
            .toString());
    }

    /**
     * The base class result is cast without a check, so any connection type other than
     * HttpsURLConnection would throw ClassCastException.
     */
    @Override
    public HttpURLConnection createConnection()
    {
        // 调用父类的 createConnection()
        HttpsURLConnection httpsurlconnection = (HttpsURLConnection)super.createConnection();
        try
        {
            // 传输层安全套接工厂
            httpsurlconnection.setSSLSocketFactory(new TlsSocketFactory());
        }
        catch (NullPointerException nullpointerexception) {
            // If the factory cannot be built, the error is only logged and the connection is
            // returned with its default socket factory.
            AppLog.logException("DownloadProviderHttps", nullpointerexception);
        }
        catch (NoSuchAlgorithmException nosuchalgorithmexception) {
            AppLog.logException("DownloadProviderHttps", nosuchalgorithmexception);
        }
        catch (KeyManagementException keymanagementexception) {
            AppLog.logException("DownloadProviderHttps", keymanagementexception);

        }
        return httpsurlconnection;
    }


}
