package shopserver;

/**
 * Part of the stand-in for the shop's backend (for running and testing the app here): one route of the shop server.
 * Returns a {@link Reply}, or any other value, which is sent as the {@code data} of a SUCCESS envelope with the
 * message "Success". Throwing {@link Reply.Failed} answers {status:"FAILED", message:[text]}.
 */
interface Endpoint {

    Object handle(Call call) throws Exception;
}
