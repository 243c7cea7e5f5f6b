package stubs;

import android.app.Application;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Host part, not app code: the Application that Robolectric runs the app in (robolectric.properties
 * names it), for the tests and the start command. It gives the device its primary external storage
 * volume and registers the stand-ins of stubs/ for the services that Android itself answers: the
 * media store and the SD card's documents provider.
 */
public class StubApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ShadowEnvironment.addExternalDir("emulated");
        Robolectric.setupContentProvider(MediaStoreStub.class, "media");
        Robolectric.setupContentProvider(SdCardDocumentsStub.class, "com.android.externalstorage.documents");
    }
}
