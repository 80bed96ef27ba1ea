/*
 * Declares the app's REST calls to its own server and hands out one lazily built Retrofit proxy
 * that performs them. Each interface method is asynchronous. Retrofit fills in the path, query and
 * form values and sends the request through an OkHttp client with a 10 MiB disk cache. It then
 * converts the JSON reply into the Callback's model type and reports success or failure there.
 * Catalogs, searches, news, results, accounts, positions and friend requests all share this one
 * proxy and cache.
 */
package cl.cursor.maccabiah.ws;

import android.content.Context;

import cl.cursor.maccabiah.models.BusquedaGeneral;
import cl.cursor.maccabiah.models.BusquedaHorario;
import cl.cursor.maccabiah.models.Categoria;
import cl.cursor.maccabiah.models.Deporte;
import cl.cursor.maccabiah.models.FriendLocation;
import cl.cursor.maccabiah.models.FriendsRequests;
import cl.cursor.maccabiah.models.LoginResponse;
import cl.cursor.maccabiah.models.Medallero;
import cl.cursor.maccabiah.models.Noticia;
import cl.cursor.maccabiah.models.Pais;
import cl.cursor.maccabiah.models.RegistroResponse;
import cl.cursor.maccabiah.models.Resultado;
import cl.cursor.maccabiah.models.UserPosition;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public class ServerApiClient{
	
	public static final String URL_API = "https://sportsapp.example";
	private static ServerApiInterface serverApiInterface;

    
	public interface ServerApiInterface{

		@GET("/paises")
		void getPaises(Callback<ArrayList<Pais>> callback);
		
		@GET("/deportes")
		void getDeportes(Callback<ArrayList<Deporte>> callback);
		
		@GET("/categorias")
		void getCategoriasFull(Callback<ArrayList<Categoria>> callback);
		
		/**
		 * Each of the four filters fills one path segment of the search URL, and the user id is
		 * sent as the user query parameter. The reply is a list of results.
		 */
		@GET("/s/resultado/{pais}/{deportes}/{categorias}/{fechas}")
		void buscaResultadoPaisDeporteCategoriaFecha(@Path("pais") String pais,
				@Path("deportes") String deportes, 
				@Path("categorias") String categorias,
				@Path("fechas") String fechas,
				@Query("user") String userId,
				Callback<ArrayList<Resultado>> callback);
		
		/**
		 * Uses the same URL shape as the result search but under encuentro, and returns schedule
		 * entries instead of results.
		 */
		@GET("/s/encuentro/{pais}/{deportes}/{categorias}/{fechas}")
		void buscaHorarioPaisDeporteCategoriaFecha(@Path("pais") String pais,
				@Path("deportes") String deportes, 
				@Path("categorias") String categorias,
				@Path("fechas") String fechas,
				@Query("user") String userId,
				Callback<ArrayList<BusquedaHorario>> callback);
		
		/**
		 * The email and password travel as form fields in a POST body rather than in the URL.
		 */
		@FormUrlEncoded
		@POST("/login")
		void loginUsuario(@Field("email") String email, @Field("password") 
			String password, Callback<LoginResponse> callback);
		
		
		@FormUrlEncoded
		@POST("/registro")
		void registroUsuario(@Field("email") String email, @Field("password") 
			String password, @Field("regCode") 
			String regCode, Callback<RegistroResponse> callback);
		
		@FormUrlEncoded
		@POST("/lostPassword")
		void lostPassword(@Field("email") String email,Callback<ResponseStatus> callback);
		
		
		/**
		 * The position is sent as a path segment of a GET, and the reply carries only a status and
		 * a message.
		 */
		@GET("/usuario/{userId}/location/{posicion}")
		void sendUserPosition(@Path("userId") Long userId, @Path("posicion") 
			String posicion, Callback<ResponseStatus> callback); 	
		
		/**
		 * Unlike sendUserPosition, userId here is a String, and motivo and posicion each take one
		 * path segment.
		 */
		@GET("/sos/{userId}/{motivo}/{posicion}")
		void sendSOSPosition(@Path("userId") String userId, @Path("motivo") 
			String motivo, @Path("posicion") String posicion, 
			Callback<ResponseStatus> callback);
		
		@GET("/busqueda/todos/{query}")
		void globalSearch(@Path("query") String query, @Query("user") String userId,
				Callback<BusquedaGeneral> callback);

		@GET("/noticias/{max}")
		void getLastNoticias(@Path("max") Integer max, @Query("user") String userId,
				Callback<ArrayList<Noticia>> callback);
		
		@GET("/noticia/{id}")
		void getNoticia(@Path("id") Integer id, Callback<Noticia> callback);
		
		@GET("/resultados/last/{max}")
		void getLastResultados(@Path("max") Integer max, Callback<ArrayList<Resultado>>callback);
		
		
		@GET("/medallero")
		void getMedallero(Callback<ArrayList<Medallero>> callback);
		
		/**
		 * This path ends in friendsLocation and yields UserPosition items. The next method uses
		 * friendLocations and yields FriendLocation items, so the two are not interchangeable.
		 */
		@GET("/usuario/{userId}/friendsLocation")
		void getFriendLocations(@Path("userId") Long userId,
				Callback<ArrayList<UserPosition>> callback);
		
		@GET("/usuario/{userId}/friendLocations")
		void getFriendsLocations(@Path("userId") Long userId,
				Callback<ArrayList<FriendLocation>> callback);
		
		
		/**
		 * The request id and the new status both travel as path segments of a GET request.
		 */
		@GET("/friendRequest/{requestId}/{status}")
		void resolveFriendRequest(@Path("requestId") Long requestId, @Path("status") 
				String status, Callback<ResponseStatus> callback); 	
		
		@GET("/friendRequest/send/{emailFrom}/{emailTo}")
		void sendFriendRequest(@Path("emailFrom") String emailFrom, @Path("emailTo") 
				String emailTo, Callback<ResponseStatus> callback); 
		
		@GET("/usuario/{userId}/friendsRequests")
		void getUserFriendRequestsList(@Path("userId") Long userId, 
				Callback<FriendsRequests> callback); 
		
	}
	
	public static ServerApiInterface getServerApiClient(Context ctx){
		
		// The proxy is built once, on the first call. Later calls reuse the same proxy and cache
		// and ignore the Context passed in.
		if(serverApiInterface == null){
			final int cacheSize = 10 * 1024 * 1024; // 10 MiB
			File cacheDirectory = new File(ctx.getCacheDir().getAbsolutePath(), "HttpCache");
			Cache cache = null;
			try {
				// If creating the cache throws, the error is only printed and cache stays null, so
				// the client is built without a disk cache.
				cache = new Cache(cacheDirectory, cacheSize);
			} catch (IOException e) {
				e.printStackTrace();
			}
	
			OkHttpClient client = new OkHttpClient();
			client.setCache(cache);
			
			
			// HEADERS logging records request and response lines and headers but not bodies.
			RestAdapter rest = new RestAdapter.Builder()
			.setLogLevel(RestAdapter.LogLevel.HEADERS)
			.setClient(new OkClient(client))
			.setEndpoint(URL_API)
			.build(); 
	
			serverApiInterface = rest.create(ServerApiInterface.class);
			
		}

		return serverApiInterface;
	}
	
}
