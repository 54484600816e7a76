package com.ixravel.winemall.ui.home;

import android.widget.FrameLayout;

import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseFragment;

import butterknife.BindView;

/**
 * The web-page frame of fragment_invest; MainPresenter keeps a field of this type but shows the
 * H5 pages through HomeWebViewFragment and its subclasses TypeFragment and IntegralMallFragment.
 */
public class InvestFragment extends BaseFragment {

    @BindView(R.id.fb_wb)
    FrameLayout fbWb;

    @Override
    protected void initViewsAndEvents() {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_invest;
    }
}
