/*
 * Declares the model calls and matching view callbacks for a conference: the advance list, save,
 * load by id and party limit. Each model method returns an observable of BaseHttpResult wrapping
 * the type its view method receives. getAdvanceList pairs with showAdvanceList, saveConference
 * with showSaveConference, getConferenceById with showConference and getPartyLimit with
 * showPartyLimit.
 */
package com.jalmeto.telconf.ui;

import com.jalmeto.telconf.data.entity.request.AppConferenceRequest;
import com.jalmeto.telconf.data.entity.request.IdRequest;
import com.jalmeto.telconf.data.entity.response.AppConferenceDTO;
import com.jalmeto.telconf.data.entity.response.AppConferenceResponse;
import com.jalmeto.telconf.data.entity.response.ListBoxVO;
import com.jalmeto.telconf.data.entity.response.PartyLimitResponse;
import com.qunxun.baselib.mvp.IModel;
import com.qunxun.baselib.mvp.IView;
import com.qunxun.baselib.net.BaseHttpResult;

import io.reactivex.Observable;

import java.util.List;

public interface OperateConferenceContract {
    interface Model extends IModel {
        Observable<BaseHttpResult<List<ListBoxVO>>> getAdvanceList();

        Observable<BaseHttpResult<AppConferenceResponse>> saveConference(AppConferenceRequest request);

        Observable<BaseHttpResult<AppConferenceDTO>> getConferenceById(IdRequest idRequest);

        Observable<BaseHttpResult<PartyLimitResponse>> getPartyLimit();

    }

    interface View extends IView {

        void showAdvanceList(List<ListBoxVO> value);

        void showSaveConference(AppConferenceResponse value);

        void showConference(AppConferenceDTO value);

        void showPartyLimit(PartyLimitResponse value);
    }
}
