// Stand-in for NeoForge's IModBusEvent: marks the events that may be posted on a mod bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
