/*
 * Declares the Retrofit endpoints the app calls. Two GET requests take no arguments and return
 * branch and version data. Three POST requests send a request bean as the body and get back a
 * typed response bean. Paths are relative to the base URL of the Retrofit client that creates this
 * interface.
 */
package com.elrolix.vehiclerps.retrofit;

import com.elrolix.vehiclerps.bean.GetBranchData_Bean;
import com.elrolix.vehiclerps.bean.Get_Manifest_Detail_Bean;
import com.elrolix.vehiclerps.bean.Get_Rps_Detail_Bean;
import com.elrolix.vehiclerps.bean.Insert_Rps_Manifest_Bean1;
import com.elrolix.vehiclerps.bean.Insert_Rps_Manifest_ResponseBean;
import com.elrolix.vehiclerps.bean.RpsManifest_ReqBean;
import com.elrolix.vehiclerps.bean.VersionApi_ReposnBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiInterface {

    @GET("get_branch?")
    Call<GetBranchData_Bean> getBranchDetail();

    @GET("get_version?")
    Call<VersionApi_ReposnBean > getVersionApi();



    /**
     * The manifest and RPS lookups send the same request bean type.
     */
    @POST("get_manifestdetial")
    Call<Get_Manifest_Detail_Bean>getMenifestDetail(@Body RpsManifest_ReqBean requestBody);

    @POST("get_rpsdetail")
    Call<Get_Rps_Detail_Bean>getRpsDetail(@Body RpsManifest_ReqBean requestBody);

    @POST("insertrps_detail")
    Call<Insert_Rps_Manifest_ResponseBean> saveRpsDetail(@Body Insert_Rps_Manifest_Bean1 requestBody);

}
