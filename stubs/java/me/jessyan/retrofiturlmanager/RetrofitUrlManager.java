/* Stand-in for RetrofitUrlManager (me.jessyan.retrofiturlmanager), which no registry here serves: an OkHttp interceptor that switches request hosts by domain name. */
package me.jessyan.retrofiturlmanager;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps named base URLs. A request carrying the header {@code Domain-Name: X} is sent to domain
 * X (the header itself is dropped); any other request goes to the global domain if one is set.
 * Domains are looked up per request, so later changes apply to clients built earlier.
 */
public class RetrofitUrlManager {

    private static final String DOMAIN_NAME_HEADER = "Domain-Name";
    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    private final Map<String, HttpUrl> domains = new ConcurrentHashMap<>();
    private volatile HttpUrl globalDomain;

    private RetrofitUrlManager() {
    }

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    public void putDomain(String domainName, String domainUrl) {
        domains.put(domainName, parse(domainUrl));
    }

    public void setGlobalDomain(String globalDomain) {
        this.globalDomain = parse(globalDomain);
    }

    /** Adds the host-switching interceptor to the builder and returns the same builder. */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(redirect(chain.request()));
            }
        });
    }

    private Request redirect(Request request) {
        String domainName = request.header(DOMAIN_NAME_HEADER);
        Request.Builder builder = request.newBuilder();
        HttpUrl target;
        if (domainName != null) {
            builder.removeHeader(DOMAIN_NAME_HEADER);
            // An unknown name leaves the URL as it is.
            target = domains.get(domainName);
        } else {
            target = globalDomain;
        }
        if (target != null) {
            builder.url(rebase(request.url(), target));
        }
        return builder.build();
    }

    /** The request URL moved to the target's scheme, host and port, under the target's path. */
    private static HttpUrl rebase(HttpUrl url, HttpUrl target) {
        String basePath = target.encodedPath();
        if (basePath.endsWith("/")) {
            basePath = basePath.substring(0, basePath.length() - 1);
        }
        return url.newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .encodedPath(basePath + url.encodedPath())
                .build();
    }

    private static HttpUrl parse(String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("Not a valid http(s) URL: " + url);
        }
        return parsed;
    }
}
