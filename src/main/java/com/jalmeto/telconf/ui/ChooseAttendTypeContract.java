/*
 * Defines the MVP contract for the attend-type screen. The model returns one Observable per server
 * call (send the notice, fetch the admin configuration, fetch the notice preview), and the view
 * has one callback per successful result.
 */
package com.jalmeto.telconf.ui;

import com.jalmeto.telconf.data.entity.request.IdRequest;
import com.jalmeto.telconf.data.entity.request.NoticeRequest;
import com.jalmeto.telconf.data.entity.response.AcmCustomerConfigDTO;
import com.jalmeto.telconf.data.entity.response.AppConferenceNoticePreviewResponse;
import com.qunxun.baselib.mvp.IModel;
import com.qunxun.baselib.mvp.IView;
import com.qunxun.baselib.net.BaseHttpResult;

import io.reactivex.Observable;

public interface ChooseAttendTypeContract {
    interface Model extends IModel {
        /**
         * Untyped result: only the success or failure of the send matters, since
         * showNoticeConference takes no payload.
         */
        Observable<BaseHttpResult> noticeConference(NoticeRequest request);

        Observable<BaseHttpResult<AcmCustomerConfigDTO>> getConferenceConfig();

        Observable<BaseHttpResult<AppConferenceNoticePreviewResponse>> noticePreview(IdRequest request);
    }

    interface View extends IView {
        void showNoticeConference();
        void showConferenceConfig(AcmCustomerConfigDTO dto);
        void showNoticePreview(AppConferenceNoticePreviewResponse response);
    }
}
