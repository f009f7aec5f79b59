/*
 * Runs each ApiInterface request asynchronously and hands the result to a DataCallback, wrapped in
 * a DataGeneric. Every call method follows the same pattern: it enqueues the request, wraps
 * response.body() on a response, and on a network failure builds a substitute body with failure()
 * and passes it through the same onResponse. The caller's onSuccess therefore runs for either
 * outcome. DataCallback is used raw, so the caller must cast getGen() to the response bean of the
 * method it called. A CommonMethods popup appears only when starting the request itself throws.
 */
package com.elrolix.vehiclerps.retrofit;

import android.content.Context;

import com.elrolix.vehiclerps.bean.GetBranchData_Bean;
import com.elrolix.vehiclerps.bean.Get_Manifest_Detail_Bean;
import com.elrolix.vehiclerps.bean.Get_Rps_Detail_Bean;
import com.elrolix.vehiclerps.bean.Insert_Rps_Manifest_Bean1;
import com.elrolix.vehiclerps.bean.Insert_Rps_Manifest_ResponseBean;
import com.elrolix.vehiclerps.bean.RpsManifest_ReqBean;
import com.elrolix.vehiclerps.bean.VersionApi_ReposnBean;
import com.elrolix.vehiclerps.utils.CommonMethods;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HttpServiceCalls {
    private CommonMethods cm;
    private ApiInterface apiInterfacePaper;
    private Context ctx;
    private ApiInterface apiInterface;


    public HttpServiceCalls(Context ctx) {
        this.ctx = ctx;
        cm = new CommonMethods(ctx);
        // The Retrofit service is built once per instance from the APIClient client.
        apiInterface = APIClient.getClient().create(ApiInterface.class);
    }

    public void callBranchDetail(final DataCallback dataCallback) {
        try {
            apiInterface.getBranchDetail().enqueue(new Callback<GetBranchData_Bean>() {
                @Override
                public void onResponse(Call<GetBranchData_Bean> call, Response<GetBranchData_Bean> response) {
                    DataGeneric<GetBranchData_Bean> dataGeneric =  new DataGeneric<>();
                    // Retrofit's body() is null for a non-2xx HTTP status. The caller can
                    // therefore receive a DataGeneric whose gen is null and must check for it.
                    dataGeneric.setGen(response.body());
                    dataCallback.onSuccess(dataGeneric);
                }
                @Override
                public void onFailure(Call<GetBranchData_Bean> call, Throwable t) {
                    // A synthesized successful response is fed back into onResponse so there is
                    // one delivery path. The caller sees a bean whose status is "Failure" rather
                    // than a separate error callback.
                    onResponse(call, Response.success(failure(GetBranchData_Bean.class, t)));
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while building or enqueuing the request land here. Errors
            // during the request itself arrive in onFailure.
            cm.showPopup(e.toString());
            e.printStackTrace();
        }
    }

    public void callRpsDetail(RpsManifest_ReqBean rpsManifestReqBean, final DataCallback dataCallback) {
        try {
            apiInterface.getRpsDetail(rpsManifestReqBean).enqueue(new Callback<Get_Rps_Detail_Bean>() {
                @Override
                public void onResponse(Call<Get_Rps_Detail_Bean> call, Response<Get_Rps_Detail_Bean> response) {
                    DataGeneric<Get_Rps_Detail_Bean> dataGeneric =  new DataGeneric<>();
                    dataGeneric.setGen(response.body());
                    dataCallback.onSuccess(dataGeneric);
                }
                @Override
                public void onFailure(Call<Get_Rps_Detail_Bean> call, Throwable t) {
                    // As in callBranchDetail, a failed request reaches the caller as a bean built
                    // by failure().
                    onResponse(call, Response.success(failure(Get_Rps_Detail_Bean.class, t)));
                }
            });
        } catch (Exception e) {
            cm.showPopup(e.toString());
            e.printStackTrace();
        }
    }

    public void callMenifestDetail(RpsManifest_ReqBean rpsManifestReqBean, final DataCallback dataCallback) {
        try {
            apiInterface.getMenifestDetail(rpsManifestReqBean).enqueue(new Callback<Get_Manifest_Detail_Bean>() {
                @Override
                public void onResponse(Call<Get_Manifest_Detail_Bean> call, Response<Get_Manifest_Detail_Bean> response) {
                    DataGeneric<Get_Manifest_Detail_Bean> dataGeneric =  new DataGeneric<>();
                    dataGeneric.setGen(response.body());
                    dataCallback.onSuccess(dataGeneric);
                }
                @Override
                public void onFailure(Call<Get_Manifest_Detail_Bean> call, Throwable t) {
                    onResponse(call, Response.success(failure(Get_Manifest_Detail_Bean.class, t)));
                }
            });
        } catch (Exception e) {
            cm.showPopup(e.toString());
            e.printStackTrace();
        }
    }

    public void callSaveRpsDetail(Insert_Rps_Manifest_Bean1 insertRpsManifestReqBean, final DataCallback dataCallback) {
        try {
            apiInterface.saveRpsDetail(insertRpsManifestReqBean).enqueue(new Callback<Insert_Rps_Manifest_ResponseBean>() {
                @Override
                public void onResponse(Call<Insert_Rps_Manifest_ResponseBean> call, Response<Insert_Rps_Manifest_ResponseBean> response) {
                    DataGeneric<Insert_Rps_Manifest_ResponseBean> dataGeneric =  new DataGeneric<>();
                    // A null gen here also means the server answered the save with a non-2xx
                    // status.
                    dataGeneric.setGen(response.body());
                    dataCallback.onSuccess(dataGeneric);
                }
                @Override
                public void onFailure(Call<Insert_Rps_Manifest_ResponseBean> call, Throwable t) {
                    onResponse(call, Response.success(failure(Insert_Rps_Manifest_ResponseBean.class, t)));
                }
            });
        } catch (Exception e) {
            cm.showPopup(e.toString());
            e.printStackTrace();
        }
    }

    public void callVersionApi(final DataCallback dataCallback) {
        try {
            apiInterface.getVersionApi().enqueue(new Callback<VersionApi_ReposnBean>() {
                @Override
                public void onResponse(Call<VersionApi_ReposnBean> call, Response<VersionApi_ReposnBean> response) {
                    DataGeneric<VersionApi_ReposnBean> dataGeneric =  new DataGeneric<>();
                    dataGeneric.setGen(response.body());
                    dataCallback.onSuccess(dataGeneric);
                }
                @Override
                public void onFailure(Call<VersionApi_ReposnBean> call, Throwable t) {
                    onResponse(call, Response.success(failure(VersionApi_ReposnBean.class, t)));
                }
            });
        } catch (Exception e) {
            cm.showPopup(e.toString());
            e.printStackTrace();
        }
    }

    // a request that fails reaches the caller as a refusal, with the failure as its message
    private static <T> T failure(Class<T> type, Throwable t) {
        // Builds an object with status "Failure" and the throwable's text as message. Gson then
        // maps it onto the given type and ignores properties that have no matching field, so only
        // beans with status and message fields carry the failure. For a timeout, message holds the
        // exception class name followed by its message, as Throwable.toString produces.
        JsonObject json = new JsonObject();
        json.addProperty("status", "Failure");
        json.addProperty("message", t.toString());
        return new Gson().fromJson(json, type);
    }
    }
