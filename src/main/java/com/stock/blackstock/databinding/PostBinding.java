/*
 * Typed handle for the post layout, exposing the content and replayNum TextViews and a bindable
 * DiscussData slot. Every inflate and bind overload passes R.layout.post to DataBindingUtil or
 * ViewDataBinding.bind, which builds the concrete subclass. Overloads without a component supply
 * the default one. Data enters only through the abstract setData.
 */
package com.stock.blackstock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.stock.blackstock.R;
import com.stock.blackstock.model.DiscussData;

public abstract class PostBinding extends ViewDataBinding {
  @NonNull
  public final TextView content;

  @NonNull
  public final TextView replayNum;

  /**
   * Null until setData runs; getData returns it as is.
   */
  @Bindable
  protected DiscussData mData;

  protected PostBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView content, TextView replayNum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.replayNum = replayNum;
  }

  public abstract void setData(@Nullable DiscussData data);

  @Nullable
  public DiscussData getData() {
    return mData;
  }

  @NonNull
  public static PostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Adds the default component and hands off to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<PostBinding>inflate(inflater, R.layout.post, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static PostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates without a parent, so the view is not attached and its root layout parameters are
    // dropped.
    return DataBindingUtil.<PostBinding>inflate(inflater, R.layout.post, null, false, bindingComponent);
  }

  public static PostBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static PostBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The cast expects a view inflated from R.layout.post.
    return (PostBinding)bind(bindingComponent, view, R.layout.post);
  }
}
