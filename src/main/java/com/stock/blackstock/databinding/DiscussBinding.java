/*
 * Declares the typed binding for the discuss layout: four public views taken from the layout, one
 * DiscussData variable, and static factories. The factories go through DataBindingUtil, which asks
 * DataBinderMapperImpl for R.layout.discuss and so returns a DiscussBindingImpl that fills the
 * text views from the data.
 */
package com.stock.blackstock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.stock.blackstock.R;
import com.stock.blackstock.model.DiscussData;

/**
 * Holds the views of R.layout.discuss. The avatar is not bound; the caller loads it.
 */
public abstract class DiscussBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView nick;

  @NonNull
  public final TextView time;

  /**
   * This is variable id 1 in setVariable. Write it only through setData so that a rebind gets
   * scheduled.
   */
  @Bindable
  protected DiscussData mData;

  /**
   * The views arrive from the subclass's slot array; the position of each argument, not its name,
   * decides which slot lands in which field.
   */
  protected DiscussBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView avatar, TextView content, TextView nick, TextView time) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.content = content;
    this.nick = nick;
    this.time = time;
  }

  /**
   * Storing the data only marks it dirty; the text views update when the pending bindings run.
   */
  public abstract void setData(@Nullable DiscussData data);

  @Nullable
  public DiscussData getData() {
    return mData;
  }

  @NonNull
  public static DiscussBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, a non-null root still lets the root's layout params be built from
   * that parent.
   */
  @NonNull
  public static DiscussBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<DiscussBinding>inflate(inflater, R.layout.discuss, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DiscussBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DiscussBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<DiscussBinding>inflate(inflater, R.layout.discuss, null, false, bindingComponent);
  }

  public static DiscussBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of a discuss layout, tagged layout/discuss_0, or
   * DataBinderMapperImpl throws.
   */
  public static DiscussBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    return (DiscussBinding)bind(bindingComponent, view, R.layout.discuss);
  }
}
