/*
 * Builds a row of tab items from a list of icon beans and keeps the last clicked item as the only
 * active one. setNavigationData empties the container and rebuilds it in a posted runnable,
 * attaching this view as each item's click listener. Taps and selectTab both reach onClick, which
 * deactivates every item, activates the clicked one and reports its position to the
 * OnTabSelectListener, if one is set.
 */
package com.dalroria.chargingshow.widget.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalroria.chargingshow.R;
import com.dalroria.chargingshow.bean.NeumorphNavigationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航
 */

public class NeumorphNavigation extends FrameLayout implements View.OnClickListener {

    private OnTabSelectListener tabSelectListener;
    private LinearLayout container;
    /**
     * Filled only inside the posted runnable, so it stays empty, and selectTab does nothing, until
     * that runnable has run.
     */
    private List<NeumorphNavigationItem> tabItems = new ArrayList<>();
    private Context context;
    private int firstPosition = 0 ;

    public NeumorphNavigation(Context context,AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.neumorph_navigation_layout, this, true);


        container = contentView.findViewById(R.id.llContainer);
    }

    /**
     * Indices 0 to size-1 trigger a click; others are ignored.
     */
    public void selectTab(int pos){
        int count = tabItems.size();
        if(pos>=0&&pos<count){
            tabItems.get(pos).performClick();
        }
    }

    @Override
    public void onClick(View v) {
        for(NeumorphNavigationItem  item:tabItems){
            item.setActive(false);
        }
        // setNavigationData attaches this listener only to NeumorphNavigationItem views, which
        // this cast relies on.
        NeumorphNavigationItem item = (NeumorphNavigationItem) v;
        item.setActive(true);
        if (tabSelectListener !=null){
            tabSelectListener.onTabSelected(item.getPosition());
        }
    }

    /**
     * Affects the initial selection only if set before the runnable posted by setNavigationData
     * runs; it marks that item active without notifying the listener.
     */
    public void setFirstPos(int pos){
        firstPosition = pos ;
    }

    /**
     * 初始化导航
     * @param list 导航列表
     */
    public void setNavigationData(final List<NeumorphNavigationBean> list){
        container.removeAllViews();
        tabItems.clear();

        container.post(new Runnable() {
            @Override
            public void run() {
                int count = list.size();
                for(int i=0;i<count;i++){
                    NeumorphNavigationItem item = new NeumorphNavigationItem(context);
                    item.setIcon(list.get(i));
                    item.setPosition(i);
                    if(i==firstPosition){
                        item.setActive(true);
                    }

                    item.setOnClickListener(NeumorphNavigation.this);
                    container.addView(item);

                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) item.getLayoutParams();
                    lp.weight =  1 ;
                    lp.gravity = Gravity.CENTER ;
                    // Each item's height is the container width split evenly, e.g. 300 px across 3
                    // items gives 100 px; for an empty list the loop body never runs, so count is
                    // never 0 here.
                    lp.height = container.getWidth()/count ;
                    item.setLayoutParams(lp);

                    tabItems.add(item);
                }
            }
        });
    }

    public void setNavigationTabSelectListener(OnTabSelectListener listener){
        tabSelectListener = listener ;
    }
}
