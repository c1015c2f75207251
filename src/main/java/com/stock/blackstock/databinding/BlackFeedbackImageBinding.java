/*
 * Declares the typed binding for the feedback image layout: one view model variable, its getter,
 * and static factories that inflate or bind a view. The factories delegate to DataBindingUtil,
 * which asks DataBinderMapperImpl for this layout's Impl class, so the object they return is a
 * BlackFeedbackImageBindingImpl.
 */
package com.stock.blackstock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.stock.blackstock.R;
import com.stock.blackstock.ui.FeedbackImageViewModel;

/**
 * Holds the views of R.layout.black_feedback_image. None of them has an id, so they live only in
 * the subclass.
 */
public abstract class BlackFeedbackImageBinding extends ViewDataBinding {
  /**
   * This is variable id 2 in setVariable. Write it only through setViewModel so that a rebind
   * gets scheduled.
   */
  @Bindable
  protected FeedbackImageViewModel mViewModel;

  protected BlackFeedbackImageBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The implementation stores the value, marks it dirty and requests a rebind; the views change
   * when the pending bindings run, not inside this call.
   */
  public abstract void setViewModel(@Nullable FeedbackImageViewModel viewModel);

  @Nullable
  public FeedbackImageViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot true and a non-null root, the inflated layout is added to root; with false,
   * root only supplies layout params.
   */
  @NonNull
  public static BlackFeedbackImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BlackFeedbackImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<BlackFeedbackImageBinding>inflate(inflater, R.layout.black_feedback_image, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static BlackFeedbackImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no parent to be applied
   * against.
   */
  @NonNull
  public static BlackFeedbackImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<BlackFeedbackImageBinding>inflate(inflater, R.layout.black_feedback_image, null, false, bindingComponent);
  }

  public static BlackFeedbackImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the layout's root; DataBinderMapperImpl throws if its tag is not
   * layout/black_feedback_image_0.
   */
  public static BlackFeedbackImageBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (BlackFeedbackImageBinding)bind(bindingComponent, view, R.layout.black_feedback_image);
  }
}
