/*
 * Extends ListView with pull-to-refresh and load-more. At the top, a header grows as the user
 * drags down. If released past the height of its content, it stays open and onRefresh runs until
 * stopRefresh. A footer shows a hint or a spinner. Load-more starts on a footer click, or on an
 * upward drag at the bottom past that same height, and ends with stopLoadMore. mPullRefreshing and
 * mPullLoading block repeat triggers while the listener works.
 */
package com.example.minemanager.utils.XlistView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.minemanager.R;

/**
 * 下拉刷新、上拉（或点底部）加载更多的列表；底部可显示"暂无数据"
 */
public class XListView extends ListView {

	/** 拉动的距离按 1/1.8 显示 */
	private static final float OFFSET_RADIO = 1.8f;

	private View mHeaderView, mHeaderContent, mHeaderArrow, mHeaderProgress;
	private TextView mHeaderHint;
	private View mFooterContent, mFooterProgress;
	private TextView mFooterHint;
	private IXListViewListener mListViewListener;
	/**
	 * -1 marks that no drag is under way, so the next move counts as zero distance.
	 */
	private float mLastY = -1;
	private float mPullUp;  //上拉的距离
	private boolean mPullRefreshing, mPullLoading, mEnablePullLoad, mEmpty;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderView = View.inflate(context, R.layout.xlistview_header, null);
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderArrow = mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		// 列表不按高度 0 量头部，所以改变的是包在里面的 mHeaderView 的高度
		LinearLayout header = new LinearLayout(context);
		header.addView(mHeaderView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// Added as not selectable, so the header takes no clicks or selection.
		addHeaderView(header, null, false);

		View footer = View.inflate(context, R.layout.xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		updateFooter();
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/** 是否可以加载更多（不可以时底部只显示"暂无数据"） */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		updateFooter();
	}

	/** 列表为空时显示"暂无数据" */
	public void changehint(boolean empty) {
		mEmpty = empty;
		updateFooter();
	}

	/** 刷新结束，收起头部 */
	public void stopRefresh() {
		mPullRefreshing = false;
		setHeaderHeight(0);
	}

	/** 加载更多结束 */
	public void stopLoadMore() {
		mPullLoading = false;
		updateFooter();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// Distances use raw screen Y, so the header growing under the finger does not change
			// the measured movement.
			float deltaY = ev.getRawY() - (mLastY == -1 ? ev.getRawY() : mLastY);
			mLastY = ev.getRawY();
			// Once the header shows, upward moves shrink it here instead of scrolling. Returning
			// true keeps the list from also scrolling.
			if (getFirstVisiblePosition() == 0 && (headerHeight() > 0 || deltaY > 0) && !mPullRefreshing) {
				// 在顶部下拉，露出头部
				setHeaderHeight(headerHeight() + (int) (deltaY / OFFSET_RADIO));
				return true;
			} else if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
				// 在底部上拉
				mPullUp -= deltaY / OFFSET_RADIO;
				updateFooter();
			}
			break;
		default:
			// Up, cancel and any other action end the drag.
			mLastY = -1;
			if (headerHeight() > 0 && !mPullRefreshing) {
				// A release at or past the content height starts a refresh and keeps the header at
				// that height; a shorter pull collapses it.
				if (headerHeight() >= refreshHeight() && mListViewListener != null) {
					mPullRefreshing = true;
					setHeaderHeight(refreshHeight());
					mListViewListener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			} else if (mPullUp >= refreshHeight()) {
				startLoadMore();
			}
			mPullUp = 0;
			updateFooter();
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		if (mEnablePullLoad && !mPullLoading && mListViewListener != null) {
			mPullLoading = true;
			updateFooter();
			mListViewListener.onLoadMore();
		}
	}

	/** 头部拉到这个高度松开就刷新 */
	private int refreshHeight() {
		// The content's layout height from XML is the threshold, so it has to be a fixed size
		// there.
		return mHeaderContent.getLayoutParams().height;
	}

	private int headerHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		// Heights below 0 from upward drags are clamped to 0.
		lp.height = Math.max(height, 0);
		mHeaderView.setLayoutParams(lp);
		mHeaderArrow.setVisibility(mPullRefreshing ? View.GONE : View.VISIBLE);
		mHeaderArrow.setRotation(lp.height >= refreshHeight() ? 180 : 0);
		mHeaderProgress.setVisibility(mPullRefreshing ? View.VISIBLE : View.GONE);
		mHeaderHint.setText(mPullRefreshing ? "正在加载..." : lp.height >= refreshHeight() ? "松开刷新数据" : "下拉刷新");
	}

	private void updateFooter() {
		// The footer hides only when load-more is off and the list is not empty.
		mFooterContent.setVisibility(mEnablePullLoad || mEmpty ? View.VISIBLE : View.GONE);
		mFooterProgress.setVisibility(mPullLoading ? View.VISIBLE : View.GONE);
		mFooterHint.setVisibility(mPullLoading ? View.GONE : View.VISIBLE);
		mFooterHint.setText(mEmpty ? "暂无数据" : mPullUp >= refreshHeight() ? "松开载入更多" : "查看更多");
	}

	/** 刷新和加载更多的监听 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
