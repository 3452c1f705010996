/*
 * Retrofit GET for the master list of areas with their meters.
 */
package com.torbedex.banana.biacmrmnew;

import retrofit2.Call;
import retrofit2.http.GET;

public interface BrandixApiService {
    @GET("api/MobileApp/MasterDetails")
    Call<BrandixApiResponse> getMasterDetails();
}
