package api;

import repository.RepositoryProvider;

/**
 * The app's repository, as the 2.2.9 first-launch screen reaches it.
 */
public final class ApiProvider {
    /**
     * This is the same object as RepositoryProvider.INSTANCE and only gives another way to reach
     * it.
     */
    public static final RepositoryProvider instance = RepositoryProvider.INSTANCE;

    private ApiProvider() {
    }
}
