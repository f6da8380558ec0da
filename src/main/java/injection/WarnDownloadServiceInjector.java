package injection;

import sk.lorlevia.shmuapp.service.WarnDownloadService;

/**
 * WarnDownloadServiceBase casts its component to this type, so the component must implement it.
 */
public interface WarnDownloadServiceInjector {
    void injectWarnDownloadService(WarnDownloadService service);
}
