/*
 * Builds one process-wide Retrofit client for the app's REST API and exposes its endpoints through
 * Routes, reached via routes() or getInstance(). The private constructor wires a Gson converter
 * with a custom Feature deserializer, an OkHttp client with an in-memory cookie jar, logging and
 * AuthInterceptor, and a base URL that the sky.api.url system property can override. On a 401,
 * AuthInterceptor signs in again through the same Routes and repeats the request once. atApiHost
 * applies the same property override to absolute URLs, such as those the @Url routes take.
 */
package com.lanvatro.sky.data.network;

import com.lanvatro.sky.data.model.Credentials;
import com.lanvatro.sky.data.model.DeleteUserAccountRequestBody;
import com.lanvatro.sky.data.model.Locale;
import com.lanvatro.sky.data.model.SkyAppVersionResponse;
import com.lanvatro.sky.data.model.UserDetails;
import com.lanvatro.sky.data.model.fields.Feature;
import com.lanvatro.sky.data.model.fields.FeatureCollection;
import com.lanvatro.sky.data.model.layers.LayerField;
import com.lanvatro.sky.data.prefs.AppSharedPrefs;
import com.lanvatro.sky.mission_execution.data.MissionSummaryResponse;
import com.lanvatro.sky.utils.FieldJsonDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import timber.log.Timber;

public class ApiService
{
	private Retrofit retrofit;

	private Routes apiServiceRoutes;

	private static ApiService instance;

	public static ApiService getInstance()
	{
		if (instance == null)
		{
			instance = new ApiService();
		}
		return instance;
	}

	public static Routes routes()
	{
		return getInstance().apiServiceRoutes;
	}

	/**
	 * Java system property that, when set (e.g. "http://127.0.0.1:8089/"), replaces the API base
	 * URL and the scheme and host of the other hosts the app names.
	 */
	public static final String API_URL_SETTING = "sky.api.url";

	/**
	 * Returns url with its scheme and host replaced by the sky.api.url setting, or url as it is
	 * when the setting is not set.
	 */
	public static String atApiHost(String url)
	{
		String apiUrl = System.getProperty(API_URL_SETTING);
		if (apiUrl == null)
		{
			return url;
		}
		// "https://host/a/b?c" keeps "/a/b?c"
		return apiUrl.replaceAll("/+$", "") + url.substring(url.indexOf('/', url.indexOf("://") + 3));
	}

	private ApiService()
	{
		CookieManager cookieManager = new CookieManager();
		// ACCEPT_ALL keeps every cookie a response sets, sign-in ones included, for the life of
		// the singleton; the JavaNetCookieJar below sends them on later requests.
		cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);

		// create a Gson object so you can configure the request format how you like it
		Gson gson = new GsonBuilder()
				.registerTypeAdapter(Feature.class, new FieldJsonDeserializer())
				.create();
		// Interceptors run in the order added, so the logger wraps AuthInterceptor and sees the
		// caller's request and whatever response AuthInterceptor finally returns, a retried one
		// included. Only HTTP/1.1 is offered.
		OkHttpClient okClient = new OkHttpClient.Builder()
				.addInterceptor(getLoggingInterceptor())
				.connectTimeout(30, TimeUnit.SECONDS)
				.writeTimeout(30, TimeUnit.SECONDS)
				.readTimeout(30, TimeUnit.SECONDS)
				.cookieJar(new JavaNetCookieJar(cookieManager))
				.protocols(Collections.singletonList(Protocol.HTTP_1_1))
				.addInterceptor(new AuthInterceptor(AppSharedPrefs.Companion.getInstance()))
				.build();

		// Every Routes path begins with '/', so Retrofit resolves it from the root of the base
		// host and drops any path part of the base URL.
		retrofit = new Retrofit.Builder()
				.baseUrl(System.getProperty(API_URL_SETTING, "https://api.service.example/"))
				.addConverterFactory(GsonConverterFactory.create(gson))
				.client(okClient)
				.build();

		apiServiceRoutes = retrofit.create(Routes.class);
	}

	private static Interceptor getLoggingInterceptor()
	{
		HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message ->
		{
			Timber.tag("http-request").i(message);
		});
		// BASIC logs only request lines and response status, size and time, not headers or bodies,
		// so sign-in credentials stay out of the log.
		logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
		return logging;
	}

	class AuthInterceptor implements Interceptor
	{
		private final AppSharedPrefs prefs;

		public AuthInterceptor(AppSharedPrefs prefs)
		{
			this.prefs = prefs;
		}

		@Override
		public Response intercept(Chain chain) throws IOException
		{
			Request request = chain.request();
			Response response = null;
			try
			{
				response = chain.proceed(request);
			}
			catch (Throwable e)
			{
				if (e instanceof IOException)
				{
					throw e;
				}
				else if (e instanceof SocketTimeoutException || e instanceof UnknownHostException)
				{
					return response;
				}
			}

			// when response is unauthorized do re-login and re-send the request
			if (response.code() == 401)
			{
				Credentials loginCred = prefs.getLoginCredential();
				// Sign-in is excluded because doLogin runs through this same client and
				// interceptor; without the check, a 401 from sign-in would start another sign-in,
				// endlessly. With no stored credentials the 401 is returned as is.
				if (loginCred != null && !request.url().encodedPath().equals("/api/auth/signin"))
				{
					Call<UserDetails> callUserDetails = ApiService.getInstance().apiServiceRoutes.doLogin(loginCred);
					retrofit2.Response<UserDetails> loginResponse = callUserDetails.execute();
					if (loginResponse.code() == 200)
					{
						// The 401 is closed before the retry so its connection is released. The
						// retry is returned unchecked, even if it is another 401. Any sign-in
						// status but 200 leaves the original 401 as the result.
						response.close();
						return chain.proceed(request);
					}
				}
			}
			return response;
		}
	}

	public interface Routes
	{
		@GET("/api/fields")
		@Headers("Content-type: application/json")
		Call<FeatureCollection> fields();

		@GET("/api/fields/{id}")
		@Headers("Content-type: application/json")
		Call<Feature> field(@Path("id") int id);

		@GET("/api/locales")
		Call<List<Locale>> locales();

		@GET
		Call<Map<String, String>> downloadTranslation(@Url String url);

		@GET("/api/layers/fields")
		Call<List<LayerField>> layersFields();

		@Headers("Content-type: application/json")
		@POST("/api/auth/signin")
		Call<UserDetails> doLogin(@Body Credentials credentials);

		@GET("/api/auth/me")
		@Headers("Content-type: application/json")
		Call<UserDetails> userProfile();

		@PUT("/api/users/profile/save")
		@Headers("Content-type: application/json")
		Call<UserDetails> updateUserProfile(@Body UserDetails userDetails);

		@GET("/api/layers/{layer_type}/fields/{field_id}/dates/{date}")
		Call<LayerField> layersOfDate(@Path("layer_type") String layerType, @Path("field_id") String fieldId, @Path("date") String date);

		@GET("/api/layers/{layer_type}/fields/{field_id}/dates")
		Call<List<String>> fieldsDatesOfLayers(@Path("layer_type") String layerType, @Path("field_id") String field_id);

		@Streaming
		@GET
		Call<ResponseBody> download(@Url String url);

		@GET("/api/sky-app-versions/latest/{app}")
		@Headers("Content-type: application/json")
		Call<SkyAppVersionResponse> getLatestSkyAppVersion(@Path("app") String app);

		/**
		 * Sent as multipart/form-data: the data string as a part named "data", then each file
		 * part, which must carry its own name.
		 */
		@Multipart
		@POST("/api/flights/missions")
		Call<MissionSummaryResponse> sendMissionLogs(@Part("data") String data, @Part List<MultipartBody.Part> files);

		@POST("/api/auth/account/delete-request")
		Call<ResponseBody> deleteUserAccountRequest(@Body DeleteUserAccountRequestBody deleteUserAccountRequestBody);
	}

	public enum LayerType
	{
		ORTHO("ortho"),
		NDVI("satellite-ndvi"),
		RGB("satellite-RGB");

		private final String type;

		LayerType(String type)
		{
			this.type = type;
		}

		public String getType()
		{
			return type;
		}
	}

	public static int SERVER_ERROR_CODE_400 = 400;
}
