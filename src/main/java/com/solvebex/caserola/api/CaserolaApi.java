/*
 * Declares the app's server endpoints as a Retrofit interface that ApiManager turns into a single
 * shared proxy. Each method returns a Call that still has to be executed or enqueued before any
 * request is sent. Calls made for a signed-in user pass the user name and token in the x-username
 * and x-token headers. Methods marked FormUrlEncoded send their body as URL-encoded form fields.
 */
package com.solvebex.caserola.api;

import com.solvebex.caserola.models.response.AddressResponse;
import com.solvebex.caserola.models.response.ChangeEmailResponse;
import com.solvebex.caserola.models.response.ChangePasswordResponse;
import com.solvebex.caserola.models.response.ContactFormResponse;
import com.solvebex.caserola.models.response.DeleteAddressResponse;
import com.solvebex.caserola.models.response.EditAddressResponse;
import com.solvebex.caserola.models.response.EditUserResponse;
import com.solvebex.caserola.models.response.KitchenResponse;
import com.solvebex.caserola.models.response.ListOrdersResponse;
import com.solvebex.caserola.models.response.LoginResponse;
import com.solvebex.caserola.models.response.OrderResponse;
import com.solvebex.caserola.models.response.RegisterResponse;
import com.solvebex.caserola.models.response.ResetPasswordResponse;
import com.solvebex.caserola.models.response.RestaurantDetailsResponse;
import com.solvebex.caserola.models.response.RestaurantListReponse;
import com.solvebex.caserola.models.response.SaveAddressResponse;
import com.solvebex.caserola.models.response.SearchResponse;
import com.solvebex.caserola.models.response.ServerActivityResponseModel;
import com.solvebex.caserola.models.response.UserDetailsResponse;

import java.util.Map;

import retrofit.Call;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface CaserolaApi {

    /**
     * FieldMap sends each map entry as a form field, so the caller decides which registration
     * fields are posted.
     */
    @FormUrlEncoded
    @POST("register")
    Call<RegisterResponse> register(@FieldMap Map<String, String> params);

    @GET("isHoliday")
    Call<ServerActivityResponseModel> getServerActive();

    /**
     * The Facebook access token becomes a path segment, which Retrofit URL-encodes.
     */
    @GET("facebookLogin/{access_token}")
    Call<LoginResponse> getTokenWithFb(@Path("access_token") String accessToken);

    @FormUrlEncoded
    @POST("get-app-token")
    Call<LoginResponse> getToken(@Field("email") String email,
                                 @Field("password") String password);

    @FormUrlEncoded
    @POST("generateToken")
    Call<ResetPasswordResponse> resetPassword(@Field("email") String email);

    /**
     * The email goes in the x-username header next to the token; the user, address and order calls
     * below that take headers use the same pair.
     */
    @GET("user/me")
    Call<UserDetailsResponse> getUserDetails(@Header("x-username") String email,
                                             @Header("x-token") String token);

    /**
     * changePassword, changeEmail and editUser all PUT to user/{id} and differ only in the form
     * fields they send, here the new and old password under SimpleUser.
     */
    @FormUrlEncoded
    @PUT("user/{id}")
    Call<ChangePasswordResponse> changePassword(@Path("id") long id,
                                                @Header("x-username") String email,
                                                @Header("x-token") String token,
                                                @Field("SimpleUser.password") String password,
                                                @Field("SimpleUser.oldPassword") String oldPassword);

    /**
     * Both the SimpleUser and FacebookUser email fields are sent in one request.
     */
    @FormUrlEncoded
    @PUT("user/{id}")
    Call<ChangeEmailResponse> changeEmail(@Path("id") long id,
                                          @Header("x-username") String email,
                                          @Header("x-token") String token,
                                          @Field("SimpleUser.email") String simpleEmail,
                                          @Field("FacebookUser.email") String fbEmail);

    /**
     * Retrofit converts each Object value in the map to a string before form-encoding it.
     */
    @FormUrlEncoded
    @PUT("user/{id}")
    Call<EditUserResponse> editUser(@Path("id") long id,
                                    @Header("x-username") String email,
                                    @Header("x-token") String token,
                                    @FieldMap Map<String, Object> params);

    @GET("address/me")
    Call<AddressResponse> getAddress(@Header("x-username") String email,
                                     @Header("x-token") String token);

    /**
     * Unlike editAddress, this call names the user only by the id in the path and sends no
     * x-username or x-token headers.
     */
    @FormUrlEncoded
    @POST("user/{id}/address")
    Call<SaveAddressResponse> saveAddress(@Path("id") long id,
                                          @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @PUT("address/{address_id}")
    Call<EditAddressResponse> editAddress(@Header("x-username") String email,
                                          @Header("x-token") String token,
                                          @Path("address_id") int addressId,
                                          @FieldMap Map<String, String> params);

    /**
     * Address ids are int here, while user ids are long.
     */
    @DELETE("user/{id}/address/{address_id}")
    Call<DeleteAddressResponse> deleteAddress(@Path("id") long id,
                                              @Path("address_id") int addressId);

    @GET("kitchen")
    Call<KitchenResponse> listKitchens();

    @GET("restaurant/{restaurantId}")
    Call<RestaurantDetailsResponse> detailsRestaurant(@Path("restaurantId") long restaurantId);

    /**
     * Boxed Floats allow null coordinates, and Retrofit leaves a null query parameter out of the
     * URL.
     */
    @GET("restaurant")
    Call<RestaurantListReponse> listRestaurant(@Query("latitude") Float latitude, @Query("longitude") Float longitude);

    /**
     * The search text becomes a path segment and is URL-encoded, so spaces in it do not break the
     * request path.
     */
    @GET("search/{textString}")
    Call<SearchResponse> performSearch(@Path("textString") String textString);

    @FormUrlEncoded
    @POST("contact")
    Call<ContactFormResponse> sendContactForm(@FieldMap Map<String, String> params);

    @GET("order/me")
    Call<ListOrdersResponse> getOrders(@Header("x-username") String username,
                                       @Header("x-token") String token);

    /**
     * Places an order for the user named in the headers, with the order details sent as form
     * fields from the map.
     */
    @FormUrlEncoded
    @POST("order")
    Call<OrderResponse> order(@Header("x-username") String username,
                              @Header("x-token") String token,
                              @FieldMap Map<String, String> params);
}
