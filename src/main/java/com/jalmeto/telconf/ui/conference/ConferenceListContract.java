/*
 * Declares the two sides of the conference-list screen: a Model whose four calls each return an
 * RxJava Observable of a server result, and a View with one callback per call that receives the
 * unwrapped value.
 */
package com.jalmeto.telconf.ui.conference;

import com.jalmeto.telconf.data.entity.request.AppConferenceCountRequest;
import com.jalmeto.telconf.data.entity.request.AppConferenceQueryRequest;
import com.jalmeto.telconf.data.entity.request.IdRequest;
import com.jalmeto.telconf.data.entity.response.ConferenceListResponse;
import com.jalmeto.telconf.data.entity.response.ListBoxVO;
import com.qunxun.baselib.mvp.IModel;
import com.qunxun.baselib.mvp.IView;
import com.qunxun.baselib.net.BaseHttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public interface ConferenceListContract {
    interface Model extends IModel {
        Observable<BaseHttpResult<List<ListBoxVO>>> getThisWeekList();

        Observable<BaseHttpResult<ConferenceListResponse>> queryConferenceList(AppConferenceQueryRequest request);

        /**
         * The delete result carries no payload, so the matching View callback showDeleteConference
         * takes no arguments.
         */
        Observable<BaseHttpResult> deleteConference(IdRequest request);

        /**
         * The fragment reads only the keys of this map, splitting each on '-' into year, month and
         * day to mark calendar days.
         */
        Observable<BaseHttpResult<Map<String, String>>> hasConferenceBetween(AppConferenceCountRequest request);
    }


    interface View extends IView {
        void showThisWeekList(List<ListBoxVO> list);

        void showConferenceList(ConferenceListResponse response);

        void showDeleteConference();

        void showConfsBetweenDate(Map<String, String> map);
    }
}
