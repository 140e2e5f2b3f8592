/*
 * Supplies the four server calls of the conference-list contract by passing each request straight
 * to the Retrofit service from RetrofitUtils and returning its Observable unchanged. No threading
 * or error handling is added here; ConferenceListPresenter applies schedulers and subscribes.
 */
package com.jalmeto.telconf.ui.conference;

import com.jalmeto.telconf.data.entity.request.AppConferenceCountRequest;
import com.jalmeto.telconf.data.entity.request.AppConferenceQueryRequest;
import com.jalmeto.telconf.data.entity.request.IdRequest;
import com.jalmeto.telconf.data.entity.response.ConferenceListResponse;
import com.jalmeto.telconf.data.entity.response.ListBoxVO;
import com.jalmeto.telconf.data.repository.RetrofitUtils;
import com.qunxun.baselib.mvp.BaseModel;
import com.qunxun.baselib.net.BaseHttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class ConferenceListModel extends BaseModel implements ConferenceListContract.Model {
    @Override
    public Observable<BaseHttpResult<List<ListBoxVO>>> getThisWeekList() {
        return RetrofitUtils.getHttpService().getThisWeekList();
    }

    @Override
    public Observable<BaseHttpResult<ConferenceListResponse>> queryConferenceList(AppConferenceQueryRequest request) {
        // The request's start and end dates select the day, and its page number and page size
        // limit the rows returned.
        return RetrofitUtils.getHttpService().queryConferenceList(request);
    }

    @Override
    public Observable<BaseHttpResult> deleteConference(IdRequest request) {
        return RetrofitUtils.getHttpService().deleteConference(request);
    }

    @Override
    public Observable<BaseHttpResult<Map<String, String>>> hasConferenceBetween(AppConferenceCountRequest request) {
        // The returned map's keys are the date strings the fragment parses to mark calendar days.
        return RetrofitUtils.getHttpService().hasConferenceBetween(request);
    }
}
