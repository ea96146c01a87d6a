// Stand-in for Minecraft's NetworkManager: a player's connection, an in-memory netty channel whose pipeline prints each packet sent.
package net.minecraft.server.v1_7_R4;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.function.Consumer;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;
import io.netty.channel.embedded.EmbeddedChannel;

public class NetworkManager {
    /**
     * Receives one line per packet sent to a client: "<player> <- <packet>". The server may redirect it.
     */
    public static Consumer<String> output = line -> System.out.println(line);
    private static final SocketAddress LOCAL = new InetSocketAddress("127.0.0.1", 25565);

    private final Channel channel;
    private PlayerConnection packetListener;

    public NetworkManager(SocketAddress remote) {
        channel = new EmbeddedChannel(new ChannelOutboundHandlerAdapter() {
            @Override
            public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) {
                output.accept((packetListener == null ? "?" : packetListener.player.getName()) + " <- " + msg);
                promise.setSuccess();
            }
        }) {
            @Override
            protected SocketAddress localAddress0() {
                return LOCAL;
            }

            @Override
            protected SocketAddress remoteAddress0() {
                return remote;
            }
        };
    }

    public void setPacketListener(PlayerConnection packetListener) {
        this.packetListener = packetListener;
    }

    public synchronized void handle(Packet packet) {
        // Unlike the server, which encodes the packet and sends it to the client, this stub only
        // passes one line to output and reports success.
        channel.writeAndFlush(packet);
    }

    public SocketAddress getSocketAddress() {
        return channel.remoteAddress();
    }
}
