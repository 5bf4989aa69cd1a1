package bootstrap.router.deepLinking;

import com.airbnb.deeplinkdispatch.DeepLinkModule;

/**
 * The module of the app's @DeepLink patterns (LinkFactoryActivity's); DeepLinkDispatch's
 * processor generates AppDeepLinkModuleLoader from it.
 */
@DeepLinkModule
public class AppDeepLinkModule {
}
