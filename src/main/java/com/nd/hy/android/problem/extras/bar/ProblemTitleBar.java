package com.nd.hy.android.problem.extras.bar;

import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.nd.hy.android.problem.core.listener.NotifyListener;
import com.nd.hy.android.problem.core.model.ProblemContext;

/**
 * 标题栏接口
 */
public interface ProblemTitleBar {

    /**
     * 初始化标题栏接口
     * @param context FragmentActivity实例对象
     * @param listener NotifyListener监听器
     * @param problemContext ProblemContext实例对象
     */
    void initialization(FragmentActivity context, NotifyListener listener, ProblemContext problemContext);

    /**
     * 展示标题栏布局
     * @param container FrameLayout容器布局
     */
    void showLayout(FrameLayout container);
}
