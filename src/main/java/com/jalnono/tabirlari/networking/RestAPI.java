/*
 * Declares a Retrofit service with two endpoints: one reads ad details for a package, and one
 * posts a user suggestion. Each method returns an unexecuted Call that the caller must run.
 */
package com.jalnono.tabirlari.networking;

import com.jalnono.tabirlari.model.AdResponseModel;
import com.jalnono.tabirlari.model.SuggestionResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RestAPI {

    /**
     * Retrofit URL-encodes the package name before putting it into the path segment.
     */
    @GET("api/applications/{packagename}")
    Call<AdResponseModel> fetchAppDetails(@Path("packagename") String packageName);

    /**
     * The four values travel as form fields in the request body, so the image goes as a plain
     * string rather than a multipart file.
     */
    @FormUrlEncoded
    @POST("api/suggestions/store")
    Call<SuggestionResponse> sendSuggestion(@Field(value = "package_name") String packagename,
                                            @Field(value = "message_title") String title,
                                            @Field(value = "message") String message,
                                            @Field(value = "image") String image);

}
