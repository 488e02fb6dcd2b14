package com.welvora.robot.object;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.microedition.khronos.opengles.GL10;

/**
 * One model part read from STL data (binary or ASCII), drawn by STLRenderer.
 */
public class STLObject {

    // Bounds of all vertices, 0 when there are no triangles.
    public float minX, maxX;
    public float minY, maxY;
    public float minZ, maxZ;

    // Nine floats per triangle: three vertices, and one normal per vertex.
    public FloatBuffer vertexBuffer;
    public FloatBuffer normalBuffer;

    private int triangleCount;

    /**
     * @param stlBytes The whole STL file.
     */
    public STLObject(byte[] stlBytes) {
        // Binary files may also start with "solid", so a size that matches the binary layout wins.
        long count = binaryCount(stlBytes);
        build(count >= 0 ? parseBinary(stlBytes, count) : parseAscii(stlBytes));
    }

    /**
     * Adds part i's joint to the current matrix (no push/pop: the parts form one chain) and draws
     * the part. revisionPos[i] is {angle, pivot x, y, z, axis x, y, z, offset x, y, z}.
     */
    public void draw(GL10 gl, float[][] revisionPos, int i) {
        float[] joint = revisionPos[i];
        gl.glTranslatef(joint[7], joint[8], joint[9]);
        // Rotate about the axis through the pivot.
        gl.glTranslatef(joint[1], joint[2], joint[3]);
        // The base row has no axis; a zero axis is no rotation.
        if (joint[4] != 0 || joint[5] != 0 || joint[6] != 0) {
            gl.glRotatef(joint[0], joint[4], joint[5], joint[6]);
        }
        gl.glTranslatef(-joint[1], -joint[2], -joint[3]);
        drawTriangles(gl);
    }

    /**
     * Draws one Delta part in its own matrix. i: 0 base, 1-3 upper arms, 4-6 the rods of lower arm
     * i-4, 7 platform. rot/trans place the part; info gives the current pose.
     */
    public void drawdelta(GL10 gl, float[] trans, float[] rot, RbDeltaGetPara info, int i) {
        gl.glPushMatrix();
        if (i >= 4 && i <= 6) {
            // Rods hang from the platform centre.
            gl.glTranslatef(info.CurPos_X, info.CurPos_Z, info.CurPos_Y);
        } else if (i == 7) {
            // trans[1] is added back below, so the platform origin ends at CurPos.
            gl.glTranslatef(info.CurPos_X, info.CurPos_Z - trans[1], info.CurPos_Y);
        }
        gl.glRotatef(rot[0], 1, 0, 0);
        gl.glRotatef(rot[1], 0, 1, 0);
        gl.glRotatef(rot[2], 0, 0, 1);
        gl.glTranslatef(trans[0], trans[1], trans[2]);
        if (i >= 1 && i <= 3) {
            // At the hinge, arm along local +z: a positive angle turns it down.
            gl.glRotatef(info.CurAngle[i - 1], 1, 0, 0);
        } else if (i >= 4 && i <= 6) {
            // At the rod's bottom: face the arm's radial direction, then tilt out and sideways.
            int k = i - 4;
            gl.glRotatef(info.CurYaw[k] + 90 - rot[1], 0, 1, 0);
            gl.glRotatef(info.CurPitch[k], 1, 0, 0);
            gl.glRotatef(-info.CurRoll[k], 0, 0, 1);
        }
        drawTriangles(gl);
        gl.glPopMatrix();
    }

    /**
     * Releases the buffers. Nothing is drawn afterwards.
     */
    public void delete() {
        vertexBuffer = null;
        normalBuffer = null;
        triangleCount = 0;
    }

    private void drawTriangles(GL10 gl) {
        if (triangleCount == 0) return;
        // The vertex array stays enabled for the renderer's grid and axes.
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glNormalPointer(GL10.GL_FLOAT, 0, normalBuffer);
        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, triangleCount * 3);
        gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
    }

    /**
     * Triangle count from the binary header, or -1 when the length is not 84 + 50 * count.
     */
    private static long binaryCount(byte[] data) {
        if (data.length < 84) return -1;
        long count = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getInt(80) & 0xffffffffL;
        return 84 + 50 * count == data.length ? count : -1;
    }

    /**
     * Binary STL: 80-byte header, count, then 50 bytes a triangle (normal, three vertices,
     * attribute), little endian. Each triangle comes back as {normal, v0, v1, v2}.
     */
    private static List<float[]> parseBinary(byte[] data, long count) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        List<float[]> triangles = new ArrayList<float[]>((int) count);
        for (int t = 0; t < count; t++) {
            int offset = 84 + 50 * t;
            float[] triangle = new float[12];
            for (int j = 0; j < 12; j++) {
                triangle[j] = buffer.getFloat(offset + 4 * j);
            }
            triangles.add(triangle);
        }
        return triangles;
    }

    /**
     * ASCII STL: "facet normal nx ny nz", three "vertex x y z", "endfacet". Returns no triangles
     * when the text does not parse.
     */
    private static List<float[]> parseAscii(byte[] data) {
        List<float[]> triangles = new ArrayList<float[]>();
        StringTokenizer tokens = new StringTokenizer(new String(data, StandardCharsets.US_ASCII));
        float[] triangle = null;
        int vertexCount = 0;
        try {
            while (tokens.hasMoreTokens()) {
                String token = tokens.nextToken();
                if (token.equalsIgnoreCase("facet")) {
                    triangle = new float[12];
                    vertexCount = 0;
                    if (tokens.nextToken().equalsIgnoreCase("normal")) {
                        for (int j = 0; j < 3; j++) triangle[j] = Float.parseFloat(tokens.nextToken());
                    }
                } else if (token.equalsIgnoreCase("vertex") && triangle != null) {
                    for (int j = 0; j < 3; j++) {
                        float value = Float.parseFloat(tokens.nextToken());
                        if (vertexCount < 3) triangle[3 + 3 * vertexCount + j] = value;
                    }
                    vertexCount++;
                } else if (token.equalsIgnoreCase("endfacet") && triangle != null) {
                    if (vertexCount == 3) triangles.add(triangle);
                    triangle = null;
                }
            }
        } catch (RuntimeException e) {
            // Bad number or cut-off text: not ASCII STL.
            triangles.clear();
        }
        return triangles;
    }

    /**
     * Fills the buffers (the facet normal for each of its vertices) and the bounds.
     */
    private void build(List<float[]> triangles) {
        triangleCount = triangles.size();
        float[] vertices = new float[triangleCount * 9];
        float[] normals = new float[triangleCount * 9];
        for (int t = 0; t < triangleCount; t++) {
            float[] tri = triangles.get(t);
            System.arraycopy(tri, 3, vertices, t * 9, 9);
            for (int v = 0; v < 3; v++) {
                System.arraycopy(tri, 0, normals, t * 9 + 3 * v, 3);
            }
        }

        minX = maxX = minY = maxY = minZ = maxZ = 0;
        for (int j = 0; j < vertices.length; j += 3) {
            float x = vertices[j], y = vertices[j + 1], z = vertices[j + 2];
            if (j == 0 || x < minX) minX = x;
            if (j == 0 || x > maxX) maxX = x;
            if (j == 0 || y < minY) minY = y;
            if (j == 0 || y > maxY) maxY = y;
            if (j == 0 || z < minZ) minZ = z;
            if (j == 0 || z > maxZ) maxZ = z;
        }

        vertexBuffer = toFloatBuffer(vertices);
        normalBuffer = toFloatBuffer(normals);
    }

    private static FloatBuffer toFloatBuffer(float[] values) {
        // GL reads from native memory: direct, native byte order.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }
}
