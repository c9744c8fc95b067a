/* Stand-in for the remote configuration SDK's IReady (com.proyectodesarrollador.sdk). */
package com.proyectodesarrollador.sdk;

public interface IReady {

    void onReady();
}
