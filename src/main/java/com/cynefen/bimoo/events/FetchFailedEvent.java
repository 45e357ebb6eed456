package com.cynefen.bimoo.events;

import com.cynefen.bimoo.models.Resource;

/**
 * Posted when a fetch of the given resource type failed, so its controller fetches again next
 * time.
 */
public class FetchFailedEvent {

    private final Resource.ResourceType resourceType;

    public FetchFailedEvent(Resource.ResourceType resourceType) {
        this.resourceType = resourceType;
    }

    public Resource.ResourceType getResourceType() {
        return this.resourceType;
    }
}
