// Stand-in for PageMenuLayout's com.stx.xhb.pagemenulibrary.holder.AbstractHolder: a menu entry's view
// holder. Whoever creates it calls initView(itemView) after construction (so a subclass's own
// properties are set by then), then bindView for each entry.
package com.stx.xhb.pagemenulibrary.holder;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractHolder<T> extends RecyclerView.ViewHolder {
    public AbstractHolder(View itemView) {
        super(itemView);
    }

    public abstract void initView(View itemView);

    public abstract void bindView(RecyclerView.ViewHolder holder, T data, int pos);
}
