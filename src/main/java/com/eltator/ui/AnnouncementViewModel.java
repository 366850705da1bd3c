/*
 * Requests announcements for AnnouncementFragment and hands the returned list back through the
 * inherited weak reference. The fragment's loading indicator is switched on before the request and
 * off in both replies. Each reply is guarded by isActive, so a destroyed or collected fragment is
 * skipped. A failed load only hides the indicator; no error message is shown.
 */
package com.eltator.ui;

import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.business.Contract;
import com.eltator.gamesdk.net.model.AnnouncementListBean;

import java.lang.ref.WeakReference;

public class AnnouncementViewModel extends AbsViewModel<AnnouncementFragment> {
    public AnnouncementViewModel(AnnouncementFragment mFragmentController) {
        super(mFragmentController);
    }


    public void loadAnnouncements() {
        view.get().setLoadingIndicator(true);
        // The request is sent with the fixed arguments 1 and 50.
        BusinessRepository.provide().loadAnnouncement(1, 50, new Contract.GetAnnouncementListCallback() {
            @Override
            public void onDataNotAvailable(int ret, String msg, String appendMsg) {
                if (isActive()) {
                    ((AnnouncementFragment) getErrorLoadingView(AnnouncementViewModel.this).get()).setLoadingIndicator(false);
                }

            }

            @Override
            public void onAnnouncementListLoad(AnnouncementListBean bean) {
                if (isActive()) {
                    ((AnnouncementFragment) getSuccessLoadingView(AnnouncementViewModel.this).get()).setLoadingIndicator(false);
                    ((AnnouncementFragment) getListView(AnnouncementViewModel.this).get()).showAnnouncements(bean);
                }
            }
        });

    }

    /**
     * The three accessors return the same weak reference; callers cast it to the fragment and
     * dereference it only after isActive has passed.
     */
    public static WeakReference getSuccessLoadingView(AnnouncementViewModel viewModel) {
        return viewModel.view;
    }

    public static WeakReference getListView(AnnouncementViewModel viewModel) {
        return viewModel.view;
    }

    public static WeakReference getErrorLoadingView(AnnouncementViewModel viewModel) {
        return viewModel.view;
    }

    @Override
    public boolean isActive() {
        return view.get() != null && !view.get().isDestroyed();
    }
}
