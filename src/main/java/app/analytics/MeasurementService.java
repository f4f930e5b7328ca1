/*
 * Declares the calls of the measurement service as a binder interface, so a caller can reach it
 * across process boundaries. Most calls identify the calling app with an AppMetadata, while a few
 * take a plain app id string instead. Results come back either as return values or through a
 * ResultCallback or ListCallback passed with the request.
 */
package app.analytics;

import android.os.Bundle;
import android.os.IInterface;

import java.util.List;

public interface MeasurementService extends IInterface {
    void connectApp(AppMetadata appMetadata);

    void clearSession(AppMetadata appMetadata);

    void updateConsent(AppMetadata appMetadata);

    void uploadEvent(AppMetadata appMetadata, UploadEvent uploadEvent, ResultCallback resultCallback);

    String getAppId(AppMetadata appMetadata);

    void resetData(AppMetadata appMetadata);

    void storeConditionalProperty(ConditionalProperty conditionalProperty, AppMetadata appMetadata);

    void scheduleUpload(AppMetadata appMetadata);

    void registerListener(AppMetadata appMetadata, EventListener eventListener);

    void startSession(AppMetadata appMetadata);

    void unregisterApp(AppMetadata appMetadata);

    void setDefaultEventParams(Bundle bundle, AppMetadata appMetadata);

    void queryEvents(AppMetadata appMetadata, Bundle bundle, ListCallback listCallback);

    void setUserProperty(UserAttribute userAttribute, AppMetadata appMetadata);

    void logEvent(EventParcel eventParcel, AppMetadata appMetadata);

    byte[] exportEventBytes(EventParcel eventParcel, String appId);

    IntPreferenceRequest getAppInstanceId(AppMetadata appMetadata);

    /**
     * Unlike getConditionalProperties, this variant takes an app id string first rather than an
     * AppMetadata last.
     */
    List getConditionalPropertiesByOrigin(String appId, String origin, String name);

    List getConditionalProperties(String origin, String name, AppMetadata appMetadata);

    List getUserPropertiesByApp(String origin, String name, boolean includeInternal, AppMetadata appMetadata);

    List getUserProperties(String appId, String origin, String name, boolean includeInternal);

    void logUserEvent(long timestamp, String name, String origin, String appId);
}
