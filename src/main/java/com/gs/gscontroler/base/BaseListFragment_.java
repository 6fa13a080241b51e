/*
 * Concrete subclass of BaseListFragment that inflates fragment_baselist, binds the RecyclerView
 * field by id and then calls initViews. onCreate registers it with its own OnViewChangedNotifier,
 * onViewCreated fires that notifier, and onViewChanged does the binding, so the list is set up
 * only after the view exists. The nested builder creates instances with arguments attached.
 */
package com.gs.gscontroler.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gs.gscontroler.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BaseListFragment_ extends BaseListFragment
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in only around init_, so the registration lands on this fragment's
    // notifier; the previous one is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView.
    return (contentView_==null)?null:((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    // Inflates the layout here when the superclass supplies no view.
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_baselist, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    // Cleared so a recreated view binds a fresh RecyclerView and no reference to the old one
    // remains.
    this.rv_baselist_fragment_list = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static BaseListFragment_.FragmentBuilder_ builder() {
    return new BaseListFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    rv_baselist_fragment_list = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_baselist_fragment_list));
    initViews();
  }

  public static class FragmentBuilder_ extends FragmentBuilder<BaseListFragment_.FragmentBuilder_, BaseListFragment> {

    @Override
    public BaseListFragment build() {
      BaseListFragment_ fragment_ = new BaseListFragment_();
      // args holds the values set on the builder and becomes the fragment's arguments.
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
