/*
 * Builds one shared Retrofit proxy for Graph-style album and photo requests against a fixed
 * endpoint, backed by an OkHttp disk cache in the app's cache directory. Callers get the proxy
 * from getFacebookApiClient and call its methods, which Retrofit runs asynchronously, mapping each
 * JSON reply into the model type of the Callback.
 */
package cl.cursor.maccabiah.ws;

import android.content.Context;

import cl.cursor.maccabiah.models.FBAlbum;
import cl.cursor.maccabiah.models.FBAlbumsProfile;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.io.IOException;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.http.GET;
import retrofit.http.Path;

public class FacebookApiClient{
	
	public static final String URL_API = "http://sportsapp.example/fb";
	private static FacebookApiInterface facebookApiInterface;
	
	public interface FacebookApiInterface{

		@GET("/{profileId}/albums")
		void getAlbumsProfile(@Path("profileId") String profileId, Callback<FBAlbumsProfile> callback);
		
		/**
		 * The query string is fixed in the path, so each call asks for at most 100 photos and only
		 * these fields.
		 */
		@GET("/{albumId}/photos?fields=id,height,width,source,picture&pretty=0&limit=100")
		void getPhotosFromAlbum(@Path("albumId") String albumId, Callback<FBAlbum> callback);
		
		@GET("/{photoId}?fields=id,height,width,source,picture")
		void getPhotoDetail(@Path("photoId") String photoId, Callback<FBAlbum.Photo> callback);
		
	}
	
	public static FacebookApiInterface getFacebookApiClient(Context ctx){
		
		// The proxy is built only on the first call, so later calls return the same proxy and
		// ignore their Context.
		if(facebookApiInterface == null){
			final int cacheSize = 10 * 1024 * 1024; // 10 MiB
			File cacheDirectory = new File(ctx.getCacheDir().getAbsolutePath(), "HttpCache");
			Cache cache = null;
			try {
				cache = new Cache(cacheDirectory, cacheSize);
			} catch (IOException e) {
				e.printStackTrace();
			}
	
			OkHttpClient client = new OkHttpClient();
			client.setCache(cache);
			
			
			RestAdapter rest = new RestAdapter.Builder()
			.setLogLevel(RestAdapter.LogLevel.FULL)
			.setClient(new OkClient(client))
			.setEndpoint(URL_API)
			.build(); 
	
			facebookApiInterface = rest.create(FacebookApiInterface.class);
			
		}

		return facebookApiInterface;
	}
	
}
