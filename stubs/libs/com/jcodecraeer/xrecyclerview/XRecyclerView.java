// Stand-in for com.jcodecraeer.xrecyclerview.XRecyclerView, on androidx: a RecyclerView whose adapter is shown
// behind a refresh header at adapter position 0, so the app's items sit at positions 1..n (the callers' click
// positions count the header). Pulling the list down from its top past the threshold and letting go calls
// LoadingListener.onRefresh, and the header stays open until refreshComplete(); coming to rest at the end of
// the list calls LoadingListener.onLoadMore.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class XRecyclerView extends RecyclerView {
    private static final int TYPE_HEADER = Integer.MIN_VALUE;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView header;
    private final int threshold;
    private LoadingListener loadingListener;
    private boolean refreshing;
    private float lastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        threshold = Math.round(60 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void refreshComplete() {
        refreshing = false;
        setHeaderHeight(0);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new HeaderAdapter(adapter));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (loadingListener != null && !refreshing) {
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                // The list only sees a drag once it has taken it from its items, so the first move starts it.
                float y = e.getRawY();
                float dy = lastY < 0 ? 0 : (y - lastY) / 2;
                lastY = y;
                int height = header.getLayoutParams().height;
                // The list is at its top when the header is laid out at the top edge (canScrollVertically
                // can't tell: it counts a header of zero height as hidden).
                boolean onTop = header.getParent() == this && header.getTop() >= getPaddingTop();
                if (onTop && (dy > 0 || height > 0)) {
                    setHeaderHeight(Math.max(0, height + Math.round(dy)));
                    return true;
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                lastY = -1;
                if (action == MotionEvent.ACTION_UP && header.getLayoutParams().height >= threshold) {
                    refreshing = true;
                    setHeaderHeight(threshold);
                    header.setText("正在刷新...");
                    loadingListener.onRefresh();
                } else {
                    setHeaderHeight(0);
                }
            } else if (action == MotionEvent.ACTION_DOWN) {
                lastY = e.getRawY();
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // This stub calls onLoadMore on every rest where the list cannot scroll further down. The
        // library instead sets a loading flag and does not ask again until loadMoreComplete(), a
        // method this stub does not have.
        if (state == SCROLL_STATE_IDLE && loadingListener != null && !refreshing && !canScrollVertically(1)) {
            loadingListener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        if (!refreshing) {
            header.setText(height >= threshold ? "释放立即刷新" : "下拉刷新");
        }
        ViewGroup.LayoutParams params = header.getLayoutParams();
        params.height = height;
        header.setLayoutParams(params);
    }

    /** The app's adapter behind the header: app position p is list position p + 1. */
    private class HeaderAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> inner;

        @SuppressWarnings("unchecked")
        HeaderAdapter(Adapter<?> inner) {
            this.inner = (Adapter<ViewHolder>) inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + 1, count);
                }

                @Override
                public void onItemRangeChanged(int start, int count, Object payload) {
                    notifyItemRangeChanged(start + 1, count, payload);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + 1, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + 1, count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyItemMoved(from + 1, to + 1);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Only the refresh header is added, so the count is n + 1. The library's wrapper also
            // puts a load-more footer after the items, which this stub leaves out.
            return inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_HEADER : inner.getItemViewType(position - 1);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                return new ViewHolder(header) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (position > 0) {
                inner.onBindViewHolder(holder, position - 1);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (position > 0) {
                inner.onBindViewHolder(holder, position - 1, payloads);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            // In a grid the header takes a whole row.
            if (getLayoutManager() instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
                final GridLayoutManager.SpanSizeLookup spans = grid.getSpanSizeLookup();
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return position == 0 ? grid.getSpanCount() : spans.getSpanSize(position - 1);
                    }
                });
            }
        }
    }
}
