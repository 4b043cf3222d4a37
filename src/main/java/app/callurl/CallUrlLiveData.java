package app.callurl;

import android.log.L;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.net.http.BaseHttpObserver;
import com.jalrovik.net.manager.RestManager;

import io.jalrovik.rtc.model.http.CallUrlInfoRestData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;

/**
 * Looks up call-URL info for the dial numbers of up to 21 contacts and publishes the parsed list.
 * It publishes null when there is nothing to look up or the request fails.
 */
public class CallUrlLiveData extends MutableLiveData<List<CallUrlInfoRestData>> {

    public CallUrlLiveData(List<AddMoreDataModel> allContactsList) {
        List<String> callUrlList = new ArrayList<>();

        // "i <= 20" reads indices 0 to 20, so a list of 30 contacts contributes at most 21
        // numbers. Contacts with an empty dial number are skipped but still count toward the
        // limit.
        for (int i = 0; i < allContactsList.size() && i <= 20; i++) {
            String number = allContactsList.get(i).getDialNumber();
            if (!TextUtils.isEmpty(number)) {
                // The number's bytes come from the platform default charset.
                callUrlList.add(CommonUtils2.toHexString(number.getBytes()));
            }
        }

        int size = callUrlList.size();
        // With no usable numbers no request is made. Observers see null here just as they do after
        // a failure.
        if (size == 0) {
            setValue(null);
            return;
        }

        RestManager.getInstance().getCallUrlInfos(callUrlList.toArray(new String[size]), "").
                b(io.reactivex.rxjava3.schedulers.Schedulers.io()).
                a(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).
                subscribe(new BaseHttpObserver<Object>("QueryCallUrlLiveData") {
                    @Override
                    public void onException(Throwable t) {
                        // Any failure publishes null rather than leaving the previous list in
                        // place.
                        setValue(null);
                    }

                    @Override
                    public void onHttpError(HttpException e, String errMessage, boolean isRetry) {
                        setValue(null);
                    }

                    @Override
                    public void onNext(Object o, boolean isRetry) {
                        // The response is parsed and published only when isRetry is true.
                        if (isRetry) {
                            // The response arrives as an untyped Object, so it is serialized back
                            // to JSON. It must be a JSON array, or getAsJsonArray throws.
                            JsonArray result = new JsonParser().parse(JsonUtil.toJson(o)).getAsJsonArray();
                            L.i("AddMore", "getCallUrlInfos.result : " + result);
                            Gson gson = new Gson();
                            List<CallUrlInfoRestData> datas = new ArrayList<>();
                            for (JsonElement data : result) {
                                datas.add(gson.fromJson(data, CallUrlInfoRestData.class));
                            }
                            setValue(datas);
                        }
                    }
                });
    }
}
