/*
 * Typed handle for the my_stock layout, exposing four TextViews, a CardView and a bindable
 * MyStockData slot. Every inflate and bind overload passes R.layout.my_stock to DataBindingUtil or
 * ViewDataBinding.bind, which builds the concrete subclass and returns it as this type. Overloads
 * without a component use the default one. Data enters only through the abstract setData; getData
 * returns whatever was stored last.
 */
package com.stock.blackstock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.stock.blackstock.R;
import com.stock.blackstock.model.MyStockData;

public abstract class MyStockBinding extends ViewDataBinding {
  @NonNull
  public final TextView bkname;

  @NonNull
  public final CardView myStockItem;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView percent;

  @NonNull
  public final TextView updown;

  /**
   * Null until setData runs, since the constructor never assigns it; only the subclass writes it.
   */
  @Bindable
  protected MyStockData mData;

  protected MyStockBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView bkname, CardView myStockItem, TextView name, TextView percent, TextView updown) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bkname = bkname;
    this.myStockItem = myStockItem;
    this.name = name;
    this.percent = percent;
    this.updown = updown;
  }

  public abstract void setData(@Nullable MyStockData data);

  @Nullable
  public MyStockData getData() {
    return mData;
  }

  @NonNull
  public static MyStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and hands off to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MyStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<MyStockBinding>inflate(inflater, R.layout.my_stock, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static MyStockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MyStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // With a null root and attachToRoot false, the view comes back unattached, and LayoutInflater
    // drops its root layout parameters because there is no parent to supply them.
    return DataBindingUtil.<MyStockBinding>inflate(inflater, R.layout.my_stock, null, false, bindingComponent);
  }

  public static MyStockBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static MyStockBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Attaches to a view that is already inflated; the cast expects that view to come from
    // R.layout.my_stock.
    return (MyStockBinding)bind(bindingComponent, view, R.layout.my_stock);
  }
}
