/*
 * Sets the one injected field of a StreamDestinationDialog using Dagger's MembersInjector
 * contract. injectMembers fetches a value from the stored Provider and passes it to the static
 * injectFbPagePref, which can also be called on its own to assign the field directly.
 */
package com.mirevio.mirevio.settings;

import com.f2prateek.rx.preferences.Preference;
import com.mirevio.mirevio.social.FacebookPage;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

public final class StreamDestinationDialog_MembersInjector implements MembersInjector<StreamDestinationDialog> {
  private final Provider<Preference<List<FacebookPage>>> fbPagePrefProvider;

  public StreamDestinationDialog_MembersInjector(
      Provider<Preference<List<FacebookPage>>> fbPagePrefProvider) {  
    this.fbPagePrefProvider = fbPagePrefProvider;  
  }

  public static MembersInjector<StreamDestinationDialog> create(
      Provider<Preference<List<FacebookPage>>> fbPagePrefProvider) {  
    return new StreamDestinationDialog_MembersInjector(fbPagePrefProvider);
  }

  @Override
  public void injectMembers(StreamDestinationDialog instance) {  
    // get() runs again on every call, so the instance received depends on the provider's scope.
    injectFbPagePref(instance, fbPagePrefProvider.get());
  }

  public static void injectFbPagePref(StreamDestinationDialog instance, Preference<List<FacebookPage>> fbPagePref) {
    instance.fbPagePref = fbPagePref;
  }
}
