/*
 * A reusable page showing a vertical RecyclerView list with dividers, whose adapter and visibility
 * handling come from outside. setAdapter may be called before or after the views are bound,
 * because the adapter is kept in a field and attached either in initViews or at once. Visibility
 * callbacks from the pager base are forwarded to an optional IListFragment.
 */
package com.gs.gscontroler.base;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gs.gscontroler.R;
import com.gs.gscontroler.commonInter.IListFragment;
import com.gs.gscontroler.view.recyclerview.DividerItemDecoration;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_baselist)
public class BaseListFragment extends BaseViewPagerFragment {

  @ViewById
  RecyclerView rv_baselist_fragment_list;

  private RecyclerView.Adapter mAdapter;

  private IListFragment iListFragment;

  @Override
  public void destoryActivity() {
  }

  @AfterViews
  void initViews(){
    rv_baselist_fragment_list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    rv_baselist_fragment_list.setAdapter(mAdapter);
    rv_baselist_fragment_list.addItemDecoration(new DividerItemDecoration(getContext(), 1));
  }

  @Override
  public void onUserVisible() {
    if(iListFragment != null){
      iListFragment.onUserVisible();
    }
  }

  @Override
  public void onUserDisVisible() {
    if(iListFragment != null){
      iListFragment.onUserDisVisible();

    }
  }

  @Override
  public void onFirstUserVisible() {
    if(iListFragment != null){
      iListFragment.onFirstUserVisible();
    }
  }

  public void setAdapter(RecyclerView.Adapter mAdapter){
    this.mAdapter = mAdapter;
    // The field is null until the views are bound; in that case initViews attaches the stored
    // adapter later.
    if(rv_baselist_fragment_list != null){
      rv_baselist_fragment_list.setAdapter(this.mAdapter);
    }
    mAdapter.notifyDataSetChanged();
  }

  public RecyclerView.Adapter getAdapter(){
    return mAdapter;
  }


  public void setiListFragment(IListFragment iListFragment) {
    this.iListFragment = iListFragment;
  }
}
