/*
 * Makes DocumentationListFragment injectable by mapping its class to a subcomponent factory in the
 * injector map.
 */
package com.valsabex.tst.di.module;

import com.valsabex.tst.mobile.DocumentationListFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = HomeFragmentModule_ContributeDocumentsFragment.DocumentationListFragmentSubcomponent.class)
public abstract class HomeFragmentModule_ContributeDocumentsFragment {
  private HomeFragmentModule_ContributeDocumentsFragment() {}

  /**
   * The key is the exact class, so a subclass of DocumentationListFragment would not be matched by
   * this entry.
   */
  @Binds
  @IntoMap
  @ClassKey(DocumentationListFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DocumentationListFragmentSubcomponent.Factory builder);

  /**
   * One subcomponent is created per injected fragment, holding that fragment as its only own
   * binding.
   */
  @Subcomponent
  public interface DocumentationListFragmentSubcomponent extends AndroidInjector<DocumentationListFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DocumentationListFragment> {}
  }
}
