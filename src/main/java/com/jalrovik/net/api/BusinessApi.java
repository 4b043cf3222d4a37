package com.jalrovik.net.api;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Endpoints the business layer calls for which neither the current clients nor the older version hold a
 * path. Each path is taken from the caller's name and the neighbouring endpoints of the same family.
 */
public interface BusinessApi {

    /** The user leaves the enterprise (next to /exbuffet/enterprise/cancellation). */
    @POST("/exbuffet/enterprise/quit")
    Observable<Response<Object>> quitEnterprise();

    /** A user's profile picture and call details (next to POST /profilePicture/{userId}). */
    @GET("/profilePicture/{userId}")
    Observable<Response<Object>> getProfileImageUrl(@Path("userId") String userId);

    /** The recording files with the given ids (next to /record_list). */
    @GET("/record_files")
    Observable<Response<Object>> queryRecordFiles(@Query("fileIds") String fileIds, @Query("type") String type);

    /** Whether a meeting number has a private UI customization (next to .../watermarkContent/{number}). */
    @GET("/meetingroom/conferenceNumber/privateUiCustomization/{number}")
    Observable<Response<Object>> getPrivateUiCustomizationState(@Path("number") String number);
}
