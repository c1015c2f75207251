/*
 * Typed handle for the up_down layout, exposing the percent and updown TextViews and a bindable
 * UpDownData slot. Every inflate and bind overload passes R.layout.up_down to DataBindingUtil or
 * ViewDataBinding.bind, which return the concrete subclass. Overloads without a component fall
 * back to the default one. Only the subclass keeps the view that shows the name.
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
import com.stock.blackstock.model.UpDownData;

public abstract class UpDownBinding extends ViewDataBinding {
  @NonNull
  public final TextView percent;

  @NonNull
  public final TextView updown;

  /**
   * Null until setData runs; only the subclass assigns it.
   */
  @Bindable
  protected UpDownData mData;

  protected UpDownBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView percent, TextView updown) {
    super(_bindingComponent, _root, _localFieldCount);
    this.percent = percent;
    this.updown = updown;
  }

  public abstract void setData(@Nullable UpDownData data);

  @Nullable
  public UpDownData getData() {
    return mData;
  }

  @NonNull
  public static UpDownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Adds the default component and hands off to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UpDownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<UpDownBinding>inflate(inflater, R.layout.up_down, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static UpDownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UpDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates unattached with no parent, so the root's layout parameters are not applied.
    return DataBindingUtil.<UpDownBinding>inflate(inflater, R.layout.up_down, null, false, bindingComponent);
  }

  public static UpDownBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static UpDownBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes the view came from R.layout.up_down.
    return (UpDownBinding)bind(bindingComponent, view, R.layout.up_down);
  }
}
