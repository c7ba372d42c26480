package com.elveto.cmsdkCore.managers.comm;

import java.util.Map;

/**
 * The type Consumption update comm manager.
 */
public class ConsumptionUpdateCommManager extends EventCommunicationManager{

    /**
     * Web service name
     */
    public static final String WS = "ConsumptionState";

    /**
     * send event consumption.
     */
    private Map<Object, Object> descriptor;

    /**
     * The map is stored by reference and returned as-is. Later changes to it affect what is sent.
     */
    public ConsumptionUpdateCommManager(Map<Object, Object> descriptor){
        this.descriptor = descriptor;
    }

    @Override
    public Map<Object, Object> createDescriptor(String wsCall) {
        return this.descriptor;
    }

}
