/*
 * Wires the activity's annotated fields and click handlers to views found in a source view, and
 * undoes that wiring on unbind. The constructor fills each bound field and installs debounced
 * click listeners that call the activity's handlers. unbind nulls the fields, removes the
 * listeners and drops the target.
 */
package com.garviza.video.plugin.c314.aiprotocal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;

public class AIprotocolActivity_ViewBinding<T extends AIprotocolActivity> implements Unbinder {
  protected T target;

  private View openAiView;

  private View skipAiView;

  @UiThread
  public AIprotocolActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if a view id is missing or has another type, and names the
    // field in its message.
    target.aiPage = Utils.findRequiredViewAsType(source, R.id.ai_page, "field 'aiPage'", ViewPager.class);
    target.aiDotLayout = Utils.findRequiredViewAsType(source, R.id.ai_layout_dot, "field 'aiDotLayout'", ViewGroup.class);
    target.tvAiTitle = Utils.findRequiredViewAsType(source, R.id.tv_ai_title, "field 'tvAiTitle'", TextView.class);
    target.tvAiContent = Utils.findRequiredViewAsType(source, R.id.tv_ai_content, "field 'tvAiContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_open_ai, "method 'onClickOpenAi'");
    // The clicked views are kept so that unbind can detach their listeners.
    openAiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOpenAi();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_skip_ai, "method 'onClickSkipAi'");
    skipAiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSkipAi();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works only once. A second call throws because the first call set target to null at
    // its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.aiPage = null;
    target.aiDotLayout = null;
    target.tvAiTitle = null;
    target.tvAiContent = null;

    openAiView.setOnClickListener(null);
    openAiView = null;
    skipAiView.setOnClickListener(null);
    skipAiView = null;

    this.target = null;
  }
}
