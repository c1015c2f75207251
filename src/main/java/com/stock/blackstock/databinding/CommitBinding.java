/*
 * Declares the typed binding for the commit layout: four public views taken from the layout, one
 * CommitData variable, and static factories. The factories go through DataBindingUtil, which asks
 * DataBinderMapperImpl for R.layout.commit and so returns a CommitBindingImpl that fills the text
 * views from the data.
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
import com.stock.blackstock.model.CommitData;

/**
 * Holds the views of R.layout.commit. The avatar is not bound; the caller loads it.
 */
public abstract class CommitBinding extends ViewDataBinding {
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
  protected CommitData mData;

  /**
   * The views arrive from the subclass's slot array; the position of each argument, not its name,
   * decides which slot lands in which field.
   */
  protected CommitBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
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
  public abstract void setData(@Nullable CommitData data);

  @Nullable
  public CommitData getData() {
    return mData;
  }

  @NonNull
  public static CommitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, a non-null root still lets the root's layout params be built from
   * that parent.
   */
  @NonNull
  public static CommitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<CommitBinding>inflate(inflater, R.layout.commit, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static CommitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CommitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<CommitBinding>inflate(inflater, R.layout.commit, null, false, bindingComponent);
  }

  public static CommitBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of a commit layout, tagged layout/commit_0, or DataBinderMapperImpl
   * throws.
   */
  public static CommitBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    return (CommitBinding)bind(bindingComponent, view, R.layout.commit);
  }
}
